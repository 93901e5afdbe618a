/*
 * Feeds a RecyclerView a fixed flat list of three section titles, each followed by its group of
 * camera, photo or video script params. Titles and params get different view types: on/off params
 * bind to a switch row, and all others bind to a name-and-value row. Row clicks and switch toggles
 * go out through the callback by position. The owner writes new values back with valueChanged and
 * asks for a redraw with notifyParamChange.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.scripts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welnovo.yipro.R
import com.welnovo.yipro.models.InputViewType
import com.welnovo.yipro.models.scriptparams.BaseScriptParam
import com.welnovo.yipro.models.scriptparams.camera.AutoKnee
import com.welnovo.yipro.models.scriptparams.camera.BuzzerVolume
import com.welnovo.yipro.models.scriptparams.camera.RemoveTHMFiles
import com.welnovo.yipro.models.scriptparams.camera.Saturation
import com.welnovo.yipro.models.scriptparams.camera.SaveBattery
import com.welnovo.yipro.models.scriptparams.camera.SceneMode
import com.welnovo.yipro.models.scriptparams.photo.AutoWhiteBalance
import com.welnovo.yipro.models.scriptparams.photo.CreateRaw
import com.welnovo.yipro.models.scriptparams.photo.Exposure
import com.welnovo.yipro.models.scriptparams.photo.ISO
import com.welnovo.yipro.models.scriptparams.photo.JPEGQuality
import com.welnovo.yipro.models.scriptparams.video.BitRate
import com.welnovo.yipro.models.scriptparams.video.Files4GB
import com.welnovo.yipro.models.scriptparams.video.FlatColours
import com.welnovo.yipro.models.scriptparams.video.Gamma
import com.welnovo.yipro.models.scriptparams.video.NightView
import com.welnovo.yipro.models.scriptparams.video.NoiseReduction
import com.welnovo.yipro.models.scriptparams.video.SuperView
import com.welnovo.yipro.utilities.kotterknife.bindView

class ScriptParamsAdapter(val context: Context, val scriptsListCallback: ScriptParamsListCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val titles = listOf(context.getString(R.string.camera_settings), context.getString(R.string.photo_settings), context.getString(R.string.video_settings))

    /**
     * Param objects are built once here, so their values persist for the life of the adapter, and
     * they are what valueChanged edits.
     */
    val cameraParams =
            listOf<BaseScriptParam>(AutoKnee(context), Saturation(context), BuzzerVolume(context), SceneMode(context), SaveBattery(context), RemoveTHMFiles(context))

    val photoParams =
            listOf<BaseScriptParam>(Exposure(context), ISO(context), CreateRaw(context), AutoWhiteBalance(context), JPEGQuality(context))

    val videoParams =
            listOf<BaseScriptParam>(Files4GB(context), Gamma(context), BitRate(context), NoiseReduction(context), FlatColours(context), SuperView(context), NightView(context))

    /**
     * There are 21 entries: a title at 0, camera params at 1 to 6, a title at 7, photo params at 8
     * to 12, a title at 13 and video params at 14 to 20.
     */
    val allParams: List<Any> =
            listOf(titles[0]) + cameraParams + listOf(titles[1]) + photoParams + listOf(titles[2]) + videoParams

    // Section titles use view type -1, params use the ordinal of their input view type
    override fun getItemViewType(position: Int): Int {
        return if (allParams[position] is String) -1 else (allParams[position] as BaseScriptParam).getInputViewType().ordinal
    }

    override fun getItemCount(): Int {
        return allParams.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewType = getItemViewType(position)

        // Every row, titles included, reports its position and view type on click. The position is
        // captured at bind time, which holds because this list never changes.
        holder.itemView?.setOnClickListener {
            scriptsListCallback.itemClicked(position, viewType)
        }

        if (viewType == -1) {
            (holder as TitleViewHolder).text.text = allParams[position] as String
        } else {

            val param = allParams[position] as BaseScriptParam

            // onOff params get the switch layout from onCreateViewHolder, so the cast holds.
            if (viewType == InputViewType.onOff.ordinal) {
                holder as SwitchInputViewHolder
                holder.switch.text = param.getReadableName()
                // A reused row still holds the listener of the param it showed before, so it is
                // cleared before the checked state is set.
                holder.switch.setOnCheckedChangeListener(null)
                // Any readable value other than the localized "no" string shows as on.
                holder.switch.isChecked = param.getReadableValue() != context.getString(R.string.no)
                holder.switch.setOnCheckedChangeListener { buttonView, isChecked ->
                    scriptsListCallback.itemChanged(position, viewType, buttonView, isChecked)
                }
            } else {
                // Every other input type shows the name and the readable value as text.
                holder as TextInputViewHolder
                holder.text.text = param.getReadableName()
                holder.infoText.text = param.getReadableValue()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Input types other than onOff share the text layout, so view types only choose among
        // three layouts.
        if (viewType == -1) {
            val view = LayoutInflater.from(context).inflate(R.layout.scipts_title, parent, false)
            return TitleViewHolder(view)
        } else if (viewType == InputViewType.onOff.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.script_param_switch, parent, false)
            return SwitchInputViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.script_param_text, parent, false)
            return TextInputViewHolder(view)
        }
    }

    /**
     * The position must hold a param, not a title, or the cast fails. This only stores the value,
     * and the row is not redrawn until notifyParamChange is called.
     */
    fun valueChanged(position: Int, string: String) {
        (allParams[position] as BaseScriptParam).value = string
    }

    /**
     * Finds the row from the param's place in allParams, so the param must be found in that list.
     */
    fun notifyParamChange(param: BaseScriptParam) {
        notifyItemChanged(allParams.indexOf(param))
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView by bindView(R.id.text)
    }

    class SwitchInputViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val switch: Switch by bindView(R.id.switch_control)
        val container: View by bindView(R.id.container)
    }

    class TextInputViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView by bindView(R.id.text)
        val infoText: TextView by bindView(R.id.infoText)
        val container: View by bindView(R.id.container)
    }
}
