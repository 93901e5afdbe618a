/*
 * Edits a custom camera script as a list of parameters in a RecyclerView, and turns their values
 * into script text for upload. Switch toggles and value-picker choices both write into the
 * parameter objects held by ScriptParamsAdapter. Saving, the save on pause and upload all read
 * those same objects. When the intent carries a "title" extra, onCreate loads that script's stored
 * values into the parameters, and onPause stores them back under the same title.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.customscripts

import android.os.Bundle
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnovo.yipro.R
import com.welnovo.yipro.customScriptsManager
import com.welnovo.yipro.models.scriptparams.BaseScriptParam
import com.welnovo.yipro.models.scriptparams.photo.Exposure
import com.welnovo.yipro.models.scriptparams.photo.ISO
import com.welnovo.yipro.ui.scriptsFlow.views.scripts.ScriptParamsAdapter
import com.welnovo.yipro.ui.scriptsFlow.views.scripts.ScriptParamsListCallback
import com.welnovo.yipro.utilities.kotterknife.bindView

/**
 * Also serves as the ValuePickerListener, so a picker opened from a row reports its choice back
 * through setValue.
 */
class CustomScriptActivity : ScriptEditorActivity(), ValuePickerListener {
    val recyclerView: RecyclerView by bindView(R.id.scriptParamsRecyclerView)

    var scriptsAdapter: ScriptParamsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_script)

        initBaseToolbar(getString(R.string.custom_config_script))

        recyclerView.layoutManager = LinearLayoutManager(this)

        // Initialize the adapter
        scriptsAdapter = ScriptParamsAdapter(this, object : ScriptParamsListCallback {
            // A switch row stores its state as the localized yes/no string, so toggles are kept as
            // text like every other parameter value.
            override fun itemChanged(position: Int, viewType: Int, switch: CompoundButton, checked: Boolean) {
                if (checked) {
                    scriptsAdapter?.valueChanged(position, getString(R.string.yes))
                } else {
                    scriptsAdapter?.valueChanged(position, getString(R.string.no))
                }
            }

            override fun itemClicked(position: Int, itemType: Int) {
                // The `is` check skips list entries that are not BaseScriptParam, so tapping such
                // a row opens no picker.
                val baseParam = scriptsAdapter?.allParams?.get(position)
                if (baseParam is BaseScriptParam) {
                    val f = ValuePickerFragment(baseParam, this@CustomScriptActivity)
                    f.show(supportFragmentManager, f.tag)
                }
            }

        })

        recyclerView.adapter = scriptsAdapter

        // The adapter is built before this call because loadScript writes into the adapter's
        // parameter objects.
        if (intent.hasExtra("title")) {
            loadScript(intent.getStringExtra("title"))
        }
    }

    override fun onResume() {
        super.onResume()
        logScreenHit("customScriptViewController")
    }

    override fun onPause() {
        super.onPause()
        if (intent.hasExtra("title")) {
            // Saves on every pause, so edits made here are stored under the title they were loaded
            // with, without the Save action; the !! relies on onCreate having set the adapter.
            customScriptsManager.save(intent.getStringExtra("title"), (scriptsAdapter!!.cameraParams + scriptsAdapter!!.photoParams + scriptsAdapter!!.videoParams).toTypedArray())
        }
    }

    /**
     * Stored values are matched to parameters by the class's simple name, so a parameter with no
     * stored key keeps its current value; a stored value that is not a String makes the cast
     * throw.
     */
    private fun loadScript(title: String) {
        val scriptParamDictionary = customScriptsManager.get(title)

        scriptParamDictionary?.let { script ->
            scriptsAdapter?.allParams?.forEach { baseScriptParam ->
                if (baseScriptParam is BaseScriptParam) {
                    val keyName = baseScriptParam::class.simpleName
                    if (script.containsKey(keyName)) {
                        baseScriptParam.value = script[keyName] as String
                    }
                }
            }
        }
        // Runs even when nothing was found for the title, redrawing every row from the current
        // values.
        scriptsAdapter?.notifyDataSetChanged()
    }

    override fun runUploadScript() {
        // first() needs at least one Exposure in the list; the result is used only to produce the
        // ISO line.
        val exposureRef = scriptsAdapter?.allParams?.filterIsInstance<Exposure>()?.first()

        // Each parameter adds its output plus a newline, in list order; Exposure adds no line of
        // its own, and ISO is dropped when no exposure is known. For example, [A, Exposure, ISO]
        // gives "A-out\nISO-out\n". A null adapter or list yields "".
        val scriptToUpload = scriptsAdapter?.allParams?.filterIsInstance<BaseScriptParam>()?.fold("") { acc, baseScriptParam ->
            when (baseScriptParam) {
                is ISO -> {
                    // ISO output depends on the current exposure value
                    if (exposureRef != null) {
                        acc + baseScriptParam.getScriptOutput(exposureRef.getScriptOutput()) + "\n"
                    } else {
                        acc
                    }
                }
                is Exposure -> {
                    acc
                }
                else -> acc + baseScriptParam.getScriptOutput() + "\n"
            }
        } ?: ""

        println(scriptToUpload)

        logScriptUploaded("Custom Script created by user")
        // The main script goes first with no file name, then each extra file follows under its
        // last path segment, e.g. "dir/sub/f.txt" is sent as "f.txt".
        uploadScript(scriptToUpload.toByteArray())
        // Files that the script's lines read, such as Night view's coring.txt, go up from the
        // assets under their own names.
        scriptsAdapter?.allParams?.filterIsInstance<BaseScriptParam>()?.flatMap { it.getAdditionalFiles().toList() }?.forEach { path ->
            uploadScript(assets.open(path).use { it.readBytes() }, path.substringAfterLast("/"))
        }
    }

    /**
     * Stores camera, then photo, then video params as one array under the name chosen in the save
     * dialog.
     */
    override fun saveScript(scriptName: String) {
        customScriptsManager.save(scriptName, (scriptsAdapter!!.cameraParams + scriptsAdapter!!.photoParams + scriptsAdapter!!.videoParams).toTypedArray())
    }

    /**
     * Called by the value picker; notifying the adapter redraws the row that shows this parameter.
     */
    override fun setValue(param: BaseScriptParam, value: String) {
        param.value = value
        scriptsAdapter?.notifyParamChange(param)
    }
}
