/*
 * Shows a bottom sheet for choosing one script parameter's value from its choices, using a spinner
 * for short lists and a seek bar for long ones. Each change goes to the listener right away, and
 * the value label is then re-read from the param. Done only closes the sheet, and Use default
 * sends the param's default value before closing.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.customscripts

import android.app.Dialog
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ValuePickerFragment(val param: BaseScriptParam, val listener: ValuePickerListener) : BottomSheetDialogFragment() {
    val paramNameTextView: TextView by bindView(R.id.paramName)
    val valueTextView: TextView by bindView(R.id.value)
    val seekbar: SeekBar by bindView(R.id.seekBar)
    val useDefaultButton: Button by bindView(R.id.useDefault)
    val doneButton: Button by bindView(R.id.done)
    val spinner: Spinner by bindView(R.id.spinner)

    override fun setupDialog(dialog: Dialog, style: Int) {
        // The content view has to be set before any bound view below is read, since those views
        // are looked up in it.
        dialog.setContentView(View.inflate(context, R.layout.value_picker_fragment, null))

        paramNameTextView.text = param.getReadableName()

        valueTextView.text = param.getReadableValue()

        // Fewer than 10 choices use the spinner, so 9 choices get a spinner and 10 get the seek
        // bar.
        if (param.getChoices().size < 10) {
            seekbar.visibility = View.GONE
            //Use spinner instead

            val spinnerAdapter = ArrayAdapter<String>(context, R.layout.simple_spinner_item, param.getChoices())
            spinner.adapter = spinnerAdapter
            // Starts at the current value, which the first selection callback writes back.
            spinner.setSelection(param.getChoices().indexOf(param.value))
            spinner.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {
                }

                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    listener.setValue(param, param.getChoices()[position])
                    valueTextView.text = param.getReadableValue()
                }
            })
        } else {
            spinner.visibility = View.GONE

            seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags by the user write a value, so setting the progress in code below
                    // passes nothing to the listener.
                    if (fromUser) {
                        listener.setValue(param, param.getChoices()[progress])
                        valueTextView.text = param.getReadableValue()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })

            // The seek bar has one step per choice: 12 choices give max 11, and progress 0 to 11
            // indexes the list.
            seekbar.max = param.getChoices().size - 1

            // A value still at its default starts the thumb mid-way without writing that choice;
            // for example, max 11 gives progress 5.
            if (param.value == param.defaultValue)
                seekbar.progress = seekbar.max / 2
            else
                seekbar.progress = param.getChoices().indexOf(param.value)
        }

        doneButton.setOnClickListener {
            dismiss()
        }

        useDefaultButton.setOnClickListener {
            listener.setValue(param, param.defaultValue)
            dismiss()
        }
    }
}
