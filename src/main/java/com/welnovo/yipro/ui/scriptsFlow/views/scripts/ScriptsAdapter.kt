/*
 * Builds a flat, sectioned list of script actions, saved scripts and community scripts, and binds
 * it to a RecyclerView. dataChanged fills the list: a title row, the five action rows, a
 * saved-scripts title with one row per saved title, then each community section as a title
 * followed by its scripts. Each item's type is used twice: as the view type that picks a layout
 * and as the key that decides how the row is filled. Taps and long presses are passed on to the
 * ScriptsListCallback given at construction. Saved rows store an index into the savedScripts
 * snapshot, so that snapshot and items are always rebuilt together.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.scripts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnovo.yipro.R
import com.welnovo.yipro.customScriptsManager
import com.welnovo.yipro.models.CommunityScript
import com.welnovo.yipro.utilities.kotterknife.bindView

class ScriptsAdapter constructor(
    val context: Context,
    private val scriptsListCallback: ScriptsListCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Rebuilt from scratch on each dataChanged; assigned in init so it is set before the
     * RecyclerView asks for the count.
     */
    private lateinit var items: ArrayList<ScriptListItem>
    /**
     * This order is the display order of the action rows, and onCreateViewHolder also uses this
     * list to pick the single-line layout.
     */
    private val staticElements = listOf(
        SCRIPTS_LIST_TYPES.CREATE_SCRIPT,
        SCRIPTS_LIST_TYPES.LOAD_SCRIPT,
        SCRIPTS_LIST_TYPES.TEXT_EDITOR,
        SCRIPTS_LIST_TYPES.RESTORE_DEFAULT,
        SCRIPTS_LIST_TYPES.RESTART_CAMERA
    )
    /**
     * Snapshot of saved titles; SAVED_SCRIPT items hold positions in this list, not the titles.
     */
    private lateinit var savedScripts: List<String>

    init {
        dataChanged()
    }

    fun dataChanged() {
        savedScripts = customScriptsManager.titles

        items = ArrayList()
        items.add(ScriptListItem(SCRIPTS_LIST_TYPES.TITLE, context.getString(R.string.scripts_screen_title)))
        items.addAll(staticElements.map { ScriptListItem(it) })

        items.add(ScriptListItem(SCRIPTS_LIST_TYPES.TITLE, context.getString(R.string.saved_scripts)))
        // For example, titles ["a", "b"] become two items holding 0 and 1, which onBindViewHolder
        // resolves through savedScripts.
        items.addAll(
            savedScripts.mapIndexed { index, item ->
                ScriptListItem(SCRIPTS_LIST_TYPES.SAVED_SCRIPT, index)
            }
        )

        // Each section adds its own title row even when it has no scripts.
        for (section in CommunityScript.scripts) {
            items.add(ScriptListItem(SCRIPTS_LIST_TYPES.TITLE, section.name))
            for (script in section.scripts) {
                items.add(ScriptListItem(SCRIPTS_LIST_TYPES.COMMUNITY_SCRIPT, script))
            }
        }

        // Every position may shift, so the whole list is invalidated rather than single ranges.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each action type is its own view type, so a recycled holder is only reused for the same kind
     * of row and colours set in bind stay correct.
     */
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == SCRIPTS_LIST_TYPES.TITLE)
            return TitleViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.scipts_title,
                    parent, false
                )
            )

        // Checked before staticElements because LOAD_SCRIPT is also a static element but needs the
        // two-line layout.
        if (viewType == SCRIPTS_LIST_TYPES.LOAD_SCRIPT)
            return ListViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.two_line_row,
                    parent, false
                )
            )

        // Saved scripts share the single-line layout with the action rows.
        if (viewType == SCRIPTS_LIST_TYPES.SAVED_SCRIPT)
            return ListViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.single_line_row,
                    parent, false
                )
            )

        if (staticElements.contains(viewType))
            return ListViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.single_line_row,
                    parent, false
                )
            )

        // Every type not matched above, in practice COMMUNITY_SCRIPT, gets the card layout.
        return CardViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.community_script,
                parent, false
            )
        )
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView by bindView(R.id.text)
    }

    class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView by bindView(R.id.text)
        val infoText: TextView by bindView(R.id.infoText)
        val container: View by bindView(R.id.container)
    }

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView by bindView(R.id.text)
        val infoText: TextView by bindView(R.id.infoText)
        val firmwareText: TextView by bindView(R.id.firmwareText)
        val container: View by bindView(R.id.container)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val type = getItemViewType(position)

        // Set for every row, title rows included; position and type are captured at bind time.
        holder.itemView.setOnClickListener {
            scriptsListCallback.itemClicked(position, type)
        }

        if (type == SCRIPTS_LIST_TYPES.TITLE) {
            (holder as TitleViewHolder).text.text = items[position].associatedItem as String
        }

        if (type == SCRIPTS_LIST_TYPES.CREATE_SCRIPT) {
            (holder as ListViewHolder).text.text =
                context.getString(R.string.create_custom_script)
        }

        if (type == SCRIPTS_LIST_TYPES.LOAD_SCRIPT) {
            (holder as ListViewHolder).text.text =
                context.getString(R.string.load_script_from_file)
            holder.infoText.text =
                context.getString(R.string.load_script_from_file_desc)
        }

        if (type == SCRIPTS_LIST_TYPES.TEXT_EDITOR) {
            (holder as ListViewHolder).text.text =
                context.getString(R.string.edit_in_text_editor)
        }

        if (type == SCRIPTS_LIST_TYPES.RESTORE_DEFAULT) {
            (holder as ListViewHolder).text.text = context.getString(R.string.reset_to_default)
            holder.text.setTextColor(context.resources.getColor(R.color.red))
        }

        if (type == SCRIPTS_LIST_TYPES.RESTART_CAMERA) {
            (holder as ListViewHolder).text.text = context.getString(R.string.restart_camera)
            holder.text.setTextColor(context.resources.getColor(R.color.colorAccent))
        }

        if (type == SCRIPTS_LIST_TYPES.SAVED_SCRIPT) {
            // The index stored by dataChanged; it is valid only while savedScripts is the same
            // snapshot.
            val title = items[position].associatedItem
            (holder as ListViewHolder).text.text = savedScripts[title as Int]

            // The container gets its own listener, so a tap that lands on it goes to
            // savedScriptClicked rather than to the row listener.
            holder.container.setOnClickListener {
                scriptsListCallback.savedScriptClicked(savedScripts[title])
            }

            // Returning true consumes the long press, so no click follows it.
            holder.container.setOnLongClickListener {
                scriptsListCallback.savedScriptLongClicked(savedScripts[title])
                true
            }
        }

        if (type == SCRIPTS_LIST_TYPES.COMMUNITY_SCRIPT) {
            val script = items[position].associatedItem
            (holder as CardViewHolder).text.text = (script as CommunityScript).name
            holder.infoText.text = script.desc
            // For example, firmware ["1.0", "2.0"] yields the label followed by "1.0, 2.0".
            holder.firmwareText.text =
                "${context.getString(R.string.supported_firmawares)} ${getFirmwaresString(script)}"

            holder.container.setOnClickListener {
                scriptsListCallback.communityScriptClicked(script)
            }
        }
    }

    /**
     * A "*" anywhere in the list means every firmware. For example, ["*", "1.0"] shows only the
     * localized "all" text.
     */
    private fun getFirmwaresString(script: CommunityScript): String = when {
        script.firmware.contains("*") -> context.getString(R.string.all)
        else -> script.firmware.joinToString(", ")
    }
}
