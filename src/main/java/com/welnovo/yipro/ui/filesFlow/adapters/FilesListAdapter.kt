/*
 * Shows a mixed list of date headers and file rows, using each item's layout resource as its view
 * type, so one ViewHolder serves both layouts with nullable views. File rows get click, long-press
 * and checkbox listeners that route through itemSelected, which updates selectedItems and reports
 * to the Listener. The selecting flag, changed via setSelectionMode, decides on every bind whether
 * the selection box shows. Thumbnails load off the main thread and are applied only if the holder
 * still shows the same file.
 */
package com.welnovo.yipro.ui.filesFlow.adapters

import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.YiProApplication
import com.welnovo.yipro.ui.appOptionsFlow.fragments.FilesListFragment
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class FilesListAdapter(var items: List<FilesListViewItem>, private val listener: Listener) : RecyclerView.Adapter<FilesListAdapter.ViewHolder>() {

  private val format = SimpleDateFormat("EEE, MMM d")
  var selectedItems = arrayListOf<IYiFile>()
  var selecting = false

  /**
   * viewType is the layout resource id returned by getItemViewType, so it is inflated directly.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
  }

  /**
   * A null id, as from a header without a date, falls back to the row position.
   */
  override fun getItemId(position: Int): Long {
    val item = items[position]
    return item.id ?: position.toLong()
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = items[position]
    when (item) {
      is FilesListViewItem.HeaderItem -> bindHeader(holder, item.date)
      is FilesListViewItem.FileItem -> bindFile(holder, item.file)
    }
  }

  private fun bindFile(holder: ViewHolder, item: IYiFile) {
    val context = holder.container.context
    holder.filename?.text = item.fileName
    holder.filesize?.text = item.sizeInMb

    // Listeners are set again on every bind so they capture the file currently shown in this
    // recycled holder.
    holder.selectionChecker?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
      override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        itemSelected(item, isChecked)
        adjustBackgroundColor(holder)
      }
    })

    holder.container.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        listener.itemClicked(item)
      }
    })

    holder.container.setOnLongClickListener(object : View.OnLongClickListener {
      override fun onLongClick(v: View): Boolean {
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        itemSelected(item, true)
        adjustBackgroundColor(holder)
        return true
      }
    })

    holder.selectionBox?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // Toggling the checkbox fires the listener above, which records the selection and
        // recolours the box.
        holder.selectionChecker?.also {
          it.isChecked = !it.isChecked
        }
      }
    })

    if (selecting) {
      holder.selectionChecker?.isChecked = selectedItems.contains(item)
      holder.selectionBox!!.animate()
          .setDuration(180)
          .alpha(1f)
          .start()
    } else {
      holder.selectionBox!!.animate()
          .setDuration(180)
          .alpha(0f)
          .start()
    }

    // Visibility is set right away, so the fade above is visible only as far as the view stays
    // shown.
    holder.selectionBox?.also {
      it.visibility = if (selecting) {
        View.VISIBLE
      } else {
        View.GONE
      }
    }

    if (item.progress != null) {
      // A fractional progress is truncated, so 42.7 shows as 42.
      item.progress?.toInt()?.also {
        holder.progressBar?.visibility = View.VISIBLE
        holder.progressBar?.progress = it
      }
    } else {
      holder.progressBar?.visibility = View.GONE
    }

    adjustBackgroundColor(holder)

    item.isMovie.also {
      holder.playIcon?.visibility = if (it) View.VISIBLE else View.GONE
    }

    if (YiProApplication.generatingScreenshots) {
      try {
        // The placeholder key is the file name up to the first underscore, e.g. "front_001.jpg"
        // gives "front"; a missing key throws and is swallowed, leaving the thumbnail unchanged.
        val side = item.fileName.split("_").first()
        Picasso.with(context).load(FilesListFragment.placeholders[side]!!).into(holder.thumbnail)

      } catch (e: NullPointerException) {
      }
    } else {
      doAsync {
        val thumbnail = ServiceLocator.getThumbnailsManager().getFileFor(item)
        uiThread {
          // A holder rebound to another file meanwhile keeps that file's thumbnail.
          if (holder.itemView.tag == item) Picasso.with(context).load(thumbnail).into(holder.thumbnail)
        }
      }
    }

    item.isRaw.also { isRaw ->
      holder.rawContainer?.let {
        it.visibility = if (isRaw) View.VISIBLE else View.GONE
      }
    }

    // The tag must be set here so the thumbnail callback can tell whether this holder still shows
    // this file.
    holder.itemView.tag = item
  }

  /**
   * Adds or removes the file once, ignoring duplicate adds and removes of absent files, but always
   * notifies the listener, even when the list did not change.
   */
  private fun itemSelected(item: IYiFile, selected: Boolean) {
    if (selecting) {
      selecting = true
    }
    if (selected) {
      if (!selectedItems.contains(item)) {
        selectedItems.add(item)
      }
    } else {
      if (selectedItems.contains(item)) {
        selectedItems.remove(item)
      }
    }
    listener.setItemSelected(item, selected)
  }

  override fun getItemViewType(position: Int): Int {
    val item = items[position]
    return item.resource
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * A null date leaves whatever title the recycled holder last showed.
   */
  private fun bindHeader(holder: ViewHolder, date: Date?) {
    date?.also {
      holder.title?.text = format.format(it)
    }
  }

  /**
   * Colour follows the checkbox state rather than selectedItems, and rows without a checkbox stay
   * transparent.
   */
  private fun adjustBackgroundColor(holder: ViewHolder) {
    val context = holder.container.context
    val checked = holder.selectionChecker
    if (checked != null && checked.isChecked) {
      holder.selectionBox?.setBackgroundColor(context.resources.getColor(
          R.color.camera_file_selected
      ))
    } else {
      holder.selectionBox?.setBackgroundColor(context.resources.getColor(
          android.R.color.transparent
      ))
    }
  }

  /**
   * Fields are nullable because header and file layouts share this holder; ids missing from the
   * inflated layout give null.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView? = itemView.findViewById(R.id.title)
    val filename: TextView? = itemView.findViewById(R.id.file_name)
    val filesize: TextView? = itemView.findViewById(R.id.file_size)
    val playIcon: ImageView? = itemView.findViewById(R.id.playIcon)
    val thumbnail: ImageView? = itemView.findViewById(R.id.thumbnail)
    val selectionBox: ConstraintLayout? = itemView.findViewById(R.id.selection_box)
    val selectionChecker: CheckBox? = itemView.findViewById(R.id.selected)
    val container: View = itemView
    val rawContainer: ImageView? = itemView.findViewById(R.id.rawContainer)
    val progressBar: ProgressBar? = itemView.findViewById(R.id.progressBar)
  }

  interface Listener {
    fun itemClicked(item: IYiFile)
    fun setItemSelected(fileInCamera: IYiFile, selected: Boolean)
  }

  /**
   * RecyclerView throws IllegalStateException when notified while computing a layout or scrolling;
   * the error is printed, the flag stays changed and rows pick it up on their next bind.
   */
  fun setSelectionMode(selecting: Boolean) {
    this.selecting = selecting
    try {
      notifyDataSetChanged()
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    }

  }
}
