/*
 * Base for script editor screens. It adds a toolbar menu with upload and save actions and puts a
 * confirmation dialog in front of each. Subclasses supply runUploadScript and saveScript, which
 * are called only after the user confirms. The save dialog starts with the intent's "title" extra
 * as the name and stays open until a non-empty name is entered.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.customscripts

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.welnovo.yipro.R
import com.welnovo.yipro.ui.shared.BaseActivity

abstract class ScriptEditorActivity : BaseActivity() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_custom_script, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_upload -> {
                confirmUploadScript()
                true
            }

            R.id.action_save -> {
                confirmSaveScript()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun confirmSaveScript() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AppDialog))
        val dialogView: View = layoutInflater.inflate(R.layout.save_script_dialog, null)
        builder.setView(dialogView)
        // Back and outside taps do not close the dialog, so it closes only through Cancel or a
        // save with a non-empty name.
        builder.setCancelable(false)

        val text = dialogView.findViewById<EditText>(R.id.scriptName)

        if (intent.hasExtra("title")) {
            text.setText(intent.getStringExtra("title"))
        }

        // A null listener here still adds the button; its real handler is set once the dialog is
        // shown.
        builder.setPositiveButton(R.string.save, null)
        builder.setNegativeButton(R.string.cancel, null)

        val dialog = builder.create()

        // Replace the positive button's listener so an empty name keeps the dialog open
        dialog.setOnShowListener { di ->
            val button = (di as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                val scriptTitle = text.text.toString()
                // Only a zero-length name is refused; a name of spaces passes and is saved as is.
                if (scriptTitle.isEmpty()) {
                    text.error = getString(R.string.script_name_cannot_be_empty)
                } else {
                    // The save runs before the success message and the dismiss, so the message
                    // appears only after saveScript returns without throwing.
                    saveScript(scriptTitle)
                    showSuccess(getString(R.string.success), getString(R.string.script_saved))
                    dialog.dismiss()
                }
            }
        }

        dialog.show()
    }

    private fun confirmUploadScript() {
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AppDialog))
        builder.setMessage(getString(R.string.custom_upload_confirm))
        // Upload starts only from the Yes button; No just closes the dialog.
        builder.setPositiveButton(getString(R.string.yes)) { _, _ ->
            runUploadScript()
        }
        builder.setNegativeButton(getString(R.string.no), null)
        builder.show()
    }

    protected abstract fun runUploadScript()

    protected abstract fun saveScript(scriptName: String)
}
