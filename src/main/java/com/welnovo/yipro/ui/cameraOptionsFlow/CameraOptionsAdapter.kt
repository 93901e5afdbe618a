/*
 * Feeds the camera options list from Camera.configMap and a grouped key list from
 * CameraOptionsFactory. While the stored map is empty, the list is a single loader row. Otherwise
 * there is one row per grouped entry: entries that are config keys become option rows, and all
 * others become section titles. dataChanged re-reads both sources and redraws. Option rows show a
 * readable name and value, and pass taps to the callback with position and key. They show the
 * arrow and ripple background only when the factory lists choices for the key.
 */
package com.welnovo.yipro.ui.cameraOptionsFlow

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnovo.yipro.R
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.yiaction2k.CameraOptionsFactory

class CameraOptionsAdapter(val context: Context, private val listener: CameraOptionsListCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changes only in dataChanged. Its size alone decides between loader mode and grouped rows.
     */
    var cameraOptions: HashMap<String, String> = Camera.configMap
    var groupedOptions: List<String> = CameraOptionsFactory.getGroupedOptionsForCurrentCamera(context)

    fun dataChanged() {
        cameraOptions = Camera.configMap
        groupedOptions = CameraOptionsFactory.getGroupedOptionsForCurrentCamera(context)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {

        // Matches getItemCount's single row, so the loader only ever appears at position 0.
        if (cameraOptions.size == 0) {
            // loader
            return OPTIONS_LIST_TYPES.LOADER
        } else {
            val key = groupedOptions[position]


            // Tests the live Camera.configMap, not the cameraOptions field. Example: grouped
            // ["Video", "video_resolution"] with only video_resolution in the map gives TITLE at 0
            // and OPTION at 1.
            if (Camera.configMap.containsKey(key)) {
                // option
                return OPTIONS_LIST_TYPES.OPTION
            } else {
                // title
                return OPTIONS_LIST_TYPES.TITLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == OPTIONS_LIST_TYPES.LOADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.loader_element, parent, false)
            return LoaderViewHolder(view)
        } else if (viewType == OPTIONS_LIST_TYPES.TITLE) {
            val view = LayoutInflater.from(context).inflate(R.layout.scipts_title, parent, false)
            return TitleViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.options_list_element, parent, false)
            return ListViewHolder(view)
        }
    }

    override fun getItemCount(): Int {

        // Empty config still yields one row, so the loader shows instead of a blank list.
        if (cameraOptions.size == 0) {
            return 1
        } else {
            return groupedOptions.size
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        // The type is recomputed from position, not taken from the holder. The casts below assume
        // it still matches the holder that onCreateViewHolder built.
        val viewType = getItemViewType(position)

        if (viewType == OPTIONS_LIST_TYPES.LOADER) {
            return
        }

        if (viewType == OPTIONS_LIST_TYPES.TITLE) {
            val titleHolder = holder as TitleViewHolder
            titleHolder.text.text = groupedOptions[position]
        }

        if (viewType == OPTIONS_LIST_TYPES.OPTION) {
            val listHolder = holder as ListViewHolder
            val key = groupedOptions[position]
            listHolder.text.text = getOptionName(key)
            listHolder.infoText.text = getValueName(key, cameraOptions[key])
            // Captures the position at bind time; the listener receives that value, not the
            // holder's current position.
            listHolder.container.setOnClickListener {
                listener.itemClicked(position, key)
            }

            val hasChoices = CameraOptionsFactory.getOptionsForParam(key).isNotEmpty()

            // set an arrow icon
            listHolder.arrowIcon.visibility =
                if (hasChoices) View.VISIBLE else View.GONE

            if (hasChoices) {
                // set a clickable background
                val outValue = TypedValue()
                context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true
                )
                listHolder.container.setBackgroundResource(outValue.resourceId)
            } else {
                // Clears any ripple left by an earlier bind, since holders are recycled between
                // option rows.
                listHolder.container.background = null
            }
        }
    }

    /**
     * Two keys get fixed text regardless of value. All others go through the factory, and value is
     * null when the key is missing from cameraOptions.
     */
    private fun getValueName(key: String, value: String?): String {

        if (key == "wifi_password") {
            return context.getString(R.string.change_password)
        }

        if (key == "sw_version") {
            return Camera.getFirmwareVersion()
        }

        val namesArray = CameraOptionsFactory.getReadableValueName(context, value)
        return namesArray

    }

    private fun getOptionName(key: String): String {
        return CameraOptionsFactory.getReadableOptionName(context, key)
    }


    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val text: TextView by bindView(R.id.text)


    }

    class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val text: TextView by bindView(R.id.text)

        val infoText: TextView by bindView(R.id.infoText)

        val container: View by bindView(R.id.container)

        val arrowIcon: View by bindView(R.id.arrow_icon)
    }


    /**
     * Holds no bound views; onBindViewHolder returns early for loader rows.
     */
    class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
