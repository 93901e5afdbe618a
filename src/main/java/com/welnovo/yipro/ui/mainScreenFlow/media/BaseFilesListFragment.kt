/*
 * Shows files in a three-column grid where headers fill a whole row, lets the user pick files in a
 * selection mode, and redraws file rows as download progress events arrive on the EventBus.
 * Subclasses call initRecyclerView first, since every method that reads the lateinit adapter
 * depends on it, and they supply viewItems and the removal logic. Selection state lives in the
 * adapter; setSelectionMode changes it and then invalidates the menu, so onCreateOptionsMenu
 * inflates the matching menu.
 */
package com.welnovo.yipro.ui.mainScreenFlow.media

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welnovo.yipro.R
import com.welnovo.yipro.ui.filesFlow.adapters.FilesListAdapter
import com.welnovo.yipro.ui.filesFlow.adapters.FilesListViewItem
import com.welnovo.yipro.ui.shared.getBaseActivity
import com.welnovo.yipro.yiacitonapi.events.FileDownloadCompletedEvent
import com.welnovo.yipro.yiacitonapi.events.FileDownloadProgressEvent
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.sizeInMB
import com.liulishuo.filedownloader.BaseDownloadTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFilesListFragment : Fragment(), FilesListAdapter.Listener {

    protected lateinit var adapter: FilesListAdapter
    /**
     * Left unset until a subclass assigns it, which notifyItemChanged checks for; its indices are
     * passed to the adapter as row positions, so its order is taken to match the adapter's rows.
     */
    protected lateinit var viewItems: ArrayList<FilesListViewItem>

    /**
     * Open so a subclass can choose which menu is inflated while selecting.
     */
    open var selectingMenu = R.menu.menu_files_browser_select

    protected fun initRecyclerView(recyclerView: RecyclerView?) {
        adapter = FilesListAdapter(emptyList(), this)
        // Change animations are turned off so frequent progress notifications rebind rows in place
        // instead of crossfading them.
        adapter.setHasStableIds(true)
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        recyclerView?.adapter = adapter

        val gridLayoutManager = GridLayoutManager(activity, 3)
        // Headers span the full row, files take one cell each
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, a header at position 0 gets all 3 cells, so the next three file items
            // share the row after it.
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    R.layout.files_header -> 3
                    else -> 1
                }
            }
        }

        recyclerView?.layoutManager = gridLayoutManager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The subscription lasts from attach to detach, which is longer than the view exists, so
        // the event handlers also check isAdded.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the invalidateOptionsMenu calls
        // have no effect.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isSelectingModeOn()) {
            inflater.inflate(selectingMenu, menu)
        } else {
            inflater.inflate(R.menu.menu_files_browser, menu)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    fun setSelectionMode(on: Boolean) {
        // The adapter flag is set before the toolbar calls invalidate the menu, so the rebuilt
        // menu reads the new mode.
        adapter.setSelectionMode(on)

        if (on) setToolbar() else {
            unsetToolbar()
            adapter.selectedItems.clear()
        }
    }

    protected open fun setToolbar() {
        getBaseActivity()?.supportActionBar?.invalidateOptionsMenu()

        getBaseActivity()?.toolbar?.run {
            // Placeholder title; showNumberOfSelectedItems replaces it with the real count.
            title = getString(R.string._0_selected)

            setNavigationIcon(R.drawable.ic_clear)
        }
    }

    protected open fun unsetToolbar() {
        getBaseActivity()?.toolbar?.setSubtitle(null)

        getBaseActivity()?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        getBaseActivity()?.supportActionBar?.setDisplayShowHomeEnabled(true)

        getBaseActivity()?.supportActionBar?.setSubtitle(null)

        getBaseActivity()?.supportActionBar?.invalidateOptionsMenu()

        getBaseActivity()?.toolbar?.layoutTransition = LayoutTransition()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.select -> {
                setSelectionMode(true)
                return true
            }
            R.id.remove_all -> {
                // Removal runs only after the user confirms the dialog.
                getBaseActivity()?.showConfirmationDialog(
                    R.string.remove_confirm_msg,
                    R.string.yes
                ) { removeSelectedFiles() }
                return true
            }
            android.R.id.home -> {
                // Outside selection mode the home press falls through to the default handling.
                if (isSelectingModeOn()) {
                    setSelectionMode(false)
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    abstract fun removeSelectedFiles()

    fun isSelectingModeOn() = adapter.selecting

    override fun itemClicked(item: IYiFile) {
        getBaseActivity()?.openSingleFileActivity(item)
    }

    override fun setItemSelected(fileInCamera: IYiFile, selected: Boolean) {
        // Reads the adapter's set after it has changed, so deselecting the last file leaves
        // selection mode and the first pick enters it.
        if (adapter.selectedItems.isEmpty()) {
            setSelectionMode(false)
            return
        }

        if (!isSelectingModeOn()) setSelectionMode(true)
        showNumberOfSelectedItems()
    }

    protected fun showNumberOfSelectedItems() {
        getBaseActivity()?.toolbar?.run {
            this.setNavigationIcon(R.drawable.ic_clear)

            title = "${adapter.selectedItems.size} selected"

            // Subtitle shows the total size of the selected files.
            subtitle = adapter.selectedItems.sizeInMB()
        }
    }

    @Subscribe
    fun onEvent(event: FileDownloadProgressEvent) {
        if (!isAdded) return
        notifyItemChanged(event.task)
    }

    private fun notifyItemChanged(task: BaseDownloadTask) {
        // Progress events can arrive before a subclass has loaded any items.
        if (!this::viewItems.isInitialized) return

        val name = task.filename
        // Percentage of bytes received, e.g. 512 of 1024 bytes gives 50.
        var progress = task.getProgress()
        // A finished download no longer shows a progress indicator
        if (progress == 100) progress = 0

        // Files are matched by file name only; a file not shown yet has no row to update.
        val indexOfFile = viewItems.indexOfFirst {
            // Only the first row with a matching name is updated if names repeat.
            it is FilesListViewItem.FileItem && it.file.fileName == name
        }
        if (indexOfFile == -1) return

        (viewItems[indexOfFile] as FilesListViewItem.FileItem).file.progress = progress
        // The file object is changed in place, so the adapter must be told to rebind that row.
        adapter.notifyItemChanged(indexOfFile)
    }

    @Subscribe
    fun onEvent(event: FileDownloadCompletedEvent) {
        if (!isAdded) return
        // A completed task normally reports 100, which is reset to 0 and so clears the indicator.
        notifyItemChanged(event.task)
    }

    abstract fun loadViewItems()

}

/**
 * Truncates toward zero, so 999 of 1000 bytes gives 99, not 100.
 */
fun BaseDownloadTask.getProgress() = ((smallFileSoFarBytes.toDouble() / smallFileTotalBytes) * 100).toInt()
