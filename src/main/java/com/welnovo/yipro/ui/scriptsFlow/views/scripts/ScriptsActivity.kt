/*
 * Shows the camera scripting screen: a RecyclerView list whose ScriptsAdapter reports taps through
 * a ScriptsListCallback, which this activity routes to dialogs, editor activities, the system file
 * picker, bundled script uploads and camera commands. Saved scripts are read and removed through
 * customScriptsManager, and the adapter is refreshed in onResume and after a removal so the list
 * follows that store. A document chosen in the picker comes back through onActivityResult and is
 * opened in TextEditorActivity by its Uri. Uploads, the settings reset and restarts go through
 * uploadScript, yiActionApi and runRestart.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.scripts

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnovo.yipro.R
import com.welnovo.yipro.customScriptsManager
import com.welnovo.yipro.models.CommunityScript
import com.welnovo.yipro.models.CustomScript
import com.welnovo.yipro.models.ScriptType
import com.welnovo.yipro.ui.scriptsFlow.views.customscripts.CustomScriptActivity
import com.welnovo.yipro.ui.scriptsFlow.views.texteditor.TextEditorActivity
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.ResetSettingsCommand
import org.json.JSONObject

class ScriptsActivity : BaseActivity() {
    /**
     * Nullable because it is only created in initRecyclerView during onCreate; onResume and
     * confirmRemoval check it before refreshing.
     */
    private var scriptsAdapter: ScriptsAdapter? = null

    /**
     * Tags the file picker request so onActivityResult can pick out its result; the value only has
     * to match between startActivityForResult and that check.
     */
    private val READ_REQUEST_CODE: Int = 6161

    private val recyclerView: RecyclerView by bindView(R.id.scriptsRecyclerView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scripts)

        initBaseToolbar(getString(R.string.camera_scripting))
        // Must come after setContentView, because recyclerView is bound to a view inside that
        // layout.
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()

        // Refreshes on every return to this screen, so scripts created or edited in the editor
        // activities appear in the list.
        if (scriptsAdapter != null) scriptsAdapter!!.dataChanged()

        logScreenHit("scriptsViewController")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // A cancelled pick, a result for another request code or a null intent leaves the screen
        // unchanged.
        if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {
                openTextEditorActivity(resultData.data)
            }
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        scriptsAdapter = ScriptsAdapter(
            this,
            object : ScriptsListCallback {
                override fun savedScriptLongClicked(script: String) {
                    confirmRemoval(script)
                }

                override fun savedScriptClicked(script: String) {
                    openSavedScript(script)
                }

                override fun communityScriptClicked(script: CommunityScript) {
                    // A community script is uploaded only after the user confirms; declining does
                    // nothing.
                    this@ScriptsActivity.showConfirmationDialog(
                        R.string.custom_upload_confirm,
                        R.string.yes
                    ) {
                        uploadCommunityScript(script)
                    }
                }

                override fun itemClicked(position: Int, itemType: Int) {
                    println("Item clicked: $position $itemType")
                    handleItemClick(position, itemType)
                }
            })
        recyclerView.adapter = scriptsAdapter
    }

    /**
     * Reads each file listed in the community script from the app's bundled assets and uploads it,
     * one call to uploadScript per file. A script whose firmware entry contains "*" reads from
     * Scripts itself; any other reads from Scripts/<camera firmware> when that folder is bundled.
     */
    fun uploadCommunityScript(script: CommunityScript) {
        val firmware = Camera.getFirmwareVersion()

        // Picks the assets folder matching the camera firmware
        val folders = assets.list("Scripts")
        var path: String
        if (script.firmware.contains("*")) {
            // Script works on any firmware, so the root Scripts folder is used
            path = "Scripts"
        } else {
            // Else, firmware specific folder is chosen
            path = if (folders!!.contains(firmware))
                "Scripts" + "/" + firmware
            else  // Unless one doesn't exist, then default is 1.5.6
                "Scripts" + "/" + "1.5.6"
        }

        // Iterates over all the script files, reads them into memory and uploads them
        for (filename in script.files) {
            val fullPath = path + "/" + filename
            Log.d("CommunityScripts", fullPath)
            // A missing or unreadable file is logged and skipped, so the remaining files are still
            // uploaded.
            try {
                val stream = assets.open(fullPath)
                val data = stream.readBytes()
                stream.close()
                // Only the part after the last slash is passed on as the name, so a listed
                // "sub/a.sh" is uploaded as "a.sh".
                uploadScript(data, filename.substringAfterLast("/"))
            } catch (ex: Exception) {
                Log.e("CommunityScripts", "Not found: $fullPath")
            }
        }
    }

    /**
     * Codes come from ScriptsAdapter's itemClicked. Any other value does nothing.
     */
    fun handleItemClick(position: Int, itemType: Int) {
        // The position is not used; only the item type picks the action.
        when (itemType) {
            SCRIPTS_LIST_TYPES.CREATE_SCRIPT -> createCustomScript()
            SCRIPTS_LIST_TYPES.LOAD_SCRIPT -> openFilePicker()
            SCRIPTS_LIST_TYPES.TEXT_EDITOR -> openTextEditorActivity()
            SCRIPTS_LIST_TYPES.RESTORE_DEFAULT -> restoreToDefaults()
            SCRIPTS_LIST_TYPES.RESTART_CAMERA -> restartCamera()
        }
    }

    /// Show the system file picker.
    private fun openFilePicker() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the choice to documents that can be
        // opened as a stream; the pick returns through onActivityResult.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*" // Adjust MIME type as needed
        startActivityForResult(intent, READ_REQUEST_CODE)
    }

    /**
     * Without a Uri the editor starts with no "uri" extra; from the picker the chosen document's
     * Uri is passed.
     */
    private fun openTextEditorActivity(uri: Uri? = null) {
        val intent = Intent(this, TextEditorActivity::class.java)
        if (uri != null) {
            intent.putExtra("uri", uri)
        }
        startActivity(intent)
    }

    /**
     * Asks first; only on "yes" is the reset command sent, and the restart follows from its
     * response handler, so declining leaves the camera untouched.
     */
    private fun restoreToDefaults() {
        AlertDialog.Builder(
            ContextThemeWrapper(
                this@ScriptsActivity,
                R.style.AppDialog
            )
        )
            .setMessage(getString(R.string.restore_default_confirm))
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface?, which: Int ->
                yiActionApi.executeCommand(object : ResetSettingsCommand() {
                    // The restart waits until the camera has answered the reset command, and is
                    // sent once that command has completed, before runRestart disconnects.
                    override fun handleResponse(json: JSONObject) {
                        executeAfter({ runRestart() }, 0)
                    }
                })
            }
            .setNegativeButton(getString(R.string.no), null)
            .show()
    }

    fun confirmRemoval(script: String) {
        AlertDialog.Builder(ContextThemeWrapper(this@ScriptsActivity, R.style.AppDialog))
            .setMessage(getString(R.string.remove_script_confirm))
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface?, which: Int ->
                customScriptsManager.remove(script)
                // Refreshes right after removal so the deleted entry disappears without leaving
                // the screen.
                if (scriptsAdapter != null) scriptsAdapter!!.dataChanged()
            }
            .setNegativeButton(getString(R.string.no), null)
            .show()
    }

    fun openSavedScript(script: String) {
        // An unknown name gives null, and a null type is not TEXT, so such a script opens in
        // CustomScriptActivity.
        val customScript: CustomScript? = customScriptsManager[script]
        val intent: Intent?
        if (customScript?.type == ScriptType.TEXT) {
            intent = Intent(this, TextEditorActivity::class.java)
        } else {
            intent = Intent(this, CustomScriptActivity::class.java)
        }

        // Both editors get the script name under the same "title" key.
        intent.putExtra("title", script)
        startActivity(intent)
    }

    private fun createCustomScript() {
        // No extras are set, so CustomScriptActivity starts without a title, unlike when a saved
        // script is opened.
        startActivity(Intent(this, CustomScriptActivity::class.java))
    }

    private fun restartCamera() {
        AlertDialog.Builder(
            ContextThemeWrapper(
                this@ScriptsActivity,
                R.style.AppDialog
            )
        )
            .setMessage(getString(R.string.restart_camera_confirm))
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface?, which: Int -> runRestart() }
            .setNegativeButton(getString(R.string.no), null)
            .show()
    }
}
