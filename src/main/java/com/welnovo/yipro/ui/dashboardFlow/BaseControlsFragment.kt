/*
 * Gives control fragments a shared, themed dialog that lists camera options and sends the user's
 * choice back through optionSelected, together with the view that opened the dialog. Subclasses
 * supply optionSelected and setInitialState. setInitialState runs on every attach. Tapping an
 * option reports that option, and the cancel button reports "off".
 */
package com.welnovo.yipro.ui.dashboardFlow

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment

import com.welnovo.yipro.R
import com.welnovo.yipro.yiacitonapi.yiaction2k.CameraOptionsFactory

abstract class BaseControlsFragment : Fragment() {

    /**
     * Casts on every access, so it throws when the fragment is detached or hosted by any other
     * activity.
     */
    protected val mainActivity: CameraActivity
        get() = activity as CameraActivity

    /**
     * Holds only the most recently created dialog, and an option tap dismisses whichever dialog
     * this field points to at that moment.
     */
    var optionsDialog: AlertDialog? = null

    protected fun presentDialogWithOptions(sourceView: View, msgID: Int, options: List<String>) {
        // Returns without showing anything when detached, because the theme wrapper needs a
        // context.
        val context = this.context ?: return
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AppDialog))

        val optionsDialogView = layoutInflater.inflate(R.layout.options_dialog, null, false) as LinearLayout
        options.forEach {
            val optionView = layoutInflater.inflate(R.layout.options_dialog_item, optionsDialogView, false) as TextView
            val option = it
            optionView.setOnClickListener {
                optionSelected(sourceView, option)
                optionsDialog?.dismiss()
            }
            optionView.text = CameraOptionsFactory.getReadableOptionName(context, option)
            optionsDialogView.addView(optionView)
            // A separator follows every item, including the last one.
            optionsDialogView.addView(layoutInflater.inflate(R.layout.options_dialog_separator, optionsDialogView, false))
        }
        builder.setView(optionsDialogView)
        // Cancel reports the literal option "off" to the subclass rather than leaving the
        // selection untouched.
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            optionSelected(sourceView, "off")
        }
        optionsDialog = builder.create()
        optionsDialog?.show()
    }

    abstract fun optionSelected(view: View, option: String)
    abstract fun setInitialState()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs before onCreateView, so this fragment's views do not exist yet when
        // setInitialState is called.
        setInitialState()
    }
}
