/*
 * Shows a plain text editor for a script and fills it from a stored script named by the "title"
 * extra or from content read through the "uri" extra. When both extras are present, the URI
 * content is loaded second and replaces the stored text. Saving stores the field's current text
 * under the given name. Uploading logs an analytics event and then passes the text as bytes to the
 * inherited uploadScript.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.texteditor

import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import com.welnovo.yipro.R
import com.welnovo.yipro.customScriptsManager
import com.welnovo.yipro.ui.scriptsFlow.views.customscripts.ScriptEditorActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class TextEditorActivity : ScriptEditorActivity() {

    /**
     * Resolved lazily through bindView, so it must not be read before setContentView has inflated
     * the layout.
     */
    val textEdit: EditText by bindView(R.id.scriptEditText)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initBaseToolbar, which looks up the toolbar view, and before any load
        // touches textEdit.
        setContentView(R.layout.activity_text_editor)

        initBaseToolbar(getString(R.string.script_editor))

        if(intent.hasExtra("title")) {
            val title = intent.getStringExtra("title")
            loadScript(title)
        }

        // Runs after the title branch, so URI content overwrites any text that was loaded from the
        // stored script.
        if (intent.hasExtra("uri")) {
            val uri = intent!!.extras!!.getParcelable<Uri>("uri")
            loadScriptFromURI(uri!!)
        }
    }

    private fun loadScript(title: String) {
        val script = customScriptsManager.get(title)
        // An unknown title leaves the editor empty rather than failing.
        if (script != null) {
            textEdit.setText(script.text)
        }
    }

    private fun loadScriptFromURI(uri: Uri) {
        val inputStream: InputStream? = this.contentResolver.openInputStream(uri)
        // use closes the reader after readText has pulled the whole stream into one string.
        val streamText = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        textEdit.setText(streamText)
    }

    override fun saveScript(scriptName: String) {
        customScriptsManager.save(scriptName, textEdit.text.toString())
    }

    override fun runUploadScript() {
        val scriptBody = textEdit.text.toString()
        println(scriptBody)
        logScriptUploaded("Custom Script created by user")
        // toByteArray encodes the text as UTF-8, and the file name falls back to uploadScript's
        // default.
        uploadScript(scriptBody.toByteArray())
    }
}
