/*
 * Handles the single interval button of the timelapse photo controls. A click lists the
 * precise_cont_time values in a dialog, and a chosen value becomes the label and is passed
 * straight to cameraOptionChanged.
 */
package com.welnovo.yipro.ui.dashboardFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.welnovo.yipro.R
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.yiaction2k.CameraOptionsFactory

class TimelapseControlsFragment : BaseControlsFragment() {
    var intervalButton: Button? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_timelapse_controls, container, false)

        intervalButton = view.findViewById(R.id.buttonInterval)

        intervalButton?.setOnClickListener {
            mainActivity.logButtonPressed("timelapseOption")
            presentDialogWithOptions(
                intervalButton!!,
                R.string.select_interval_option,
                CameraOptionsFactory.getOptionsForParam("precise_cont_time")
            )
        }

        return view
    }

    override fun optionSelected(view: View, option: String) {
        val button = view as? Button
        button?.text = CameraOptionsFactory.getReadableValueName(context, option)

        if (button == intervalButton) {
            // Unlike the photo and video controls, no state is switched here and "off" gets no
            // special case. Every option, "off" included, is sent as precise_cont_time.
            mainActivity.cameraOptionChanged("precise_cont_time", option)
        }
    }

    override fun setInitialState() {
        val captureMode = Camera.configMap["capture_mode"]

        // Only capture_mode "precise quality cont." shows the stored interval. Any other mode, or
        // a missing entry, shows off.
        if (captureMode == "precise quality cont.") {
            val capInterval = Camera.configMap["precise_cont_time"]
            intervalButton?.text = CameraOptionsFactory.getReadableValueName(context, capInterval)
        } else {
            intervalButton?.text = getString(R.string.off)
        }
    }
}
