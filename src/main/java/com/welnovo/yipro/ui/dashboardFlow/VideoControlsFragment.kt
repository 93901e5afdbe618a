/*
 * Handles the video timelapse interval and length buttons, which open dialogs listing
 * timelapse_video and timelapse_video_duration values. A chosen value switches mainActivity to
 * TIMELAPSE video and sends that value under the key of the button that was clicked. "Off" from
 * either button switches back to SINGLE and rebuilds both labels. Labels at start come from
 * rec_mode and the two stored values in Camera.configMap.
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

class VideoControlsFragment : BaseControlsFragment() {
    var intervalButton: Button? = null
    var lengthButton: Button? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_video_controls, container, false)
        intervalButton = view.findViewById(R.id.buttonInterval)
        lengthButton = view.findViewById(R.id.buttonLength)

        intervalButton?.setOnClickListener {
            mainActivity.logButtonPressed("videoTimelapseInterval")
            presentDialogWithOptions(
                intervalButton!!,
                R.string.select_interval_option,
                CameraOptionsFactory.getOptionsForParam("timelapse_video")
            )
        }

        lengthButton?.setOnClickListener {
            mainActivity.logButtonPressed("videoTimelapseLength")
            presentDialogWithOptions(
                lengthButton!!,
                R.string.select_interval_length,
                CameraOptionsFactory.getOptionsForParam("timelapse_video_duration")
            )
        }

        return view
    }

    override fun optionSelected(view: View, option: String) {
        val button = view as? Button

        // Off from either button sets the SINGLE video state, even if the other button still had a
        // value. The clicked button's label is not set here; setInitialState, run in the callback,
        // sets it from Camera.configMap.
        if (option == "off") {
            mainActivity.videoState = CameraActivity.VideoState.SINGLE
            mainActivity.setVideoState(true) {
                setInitialState()
            }
        } else {
            button?.text = CameraOptionsFactory.getReadableValueName(context, option)
            mainActivity.videoState = CameraActivity.VideoState.TIMELAPSE
            mainActivity.setVideoState(true) {
                // The key is picked by which button matched. A view that matches neither sends
                // nothing, though the video state is still set to TIMELAPSE.
                if (button == intervalButton) {
                    mainActivity.cameraOptionChanged("timelapse_video", option)
                }

                if (button == lengthButton) {
                    mainActivity.cameraOptionChanged("timelapse_video_duration", option)
                }
            }
        }
    }

    override fun setInitialState() {
        val captureMode = Camera.configMap["rec_mode"]

        // Here the mode key is rec_mode, not capture_mode. For "record_timelapse" both labels show
        // stored values; otherwise both show off.
        if (captureMode == "record_timelapse") {
            val captureInterval = Camera.configMap["timelapse_video"]
            intervalButton?.text = CameraOptionsFactory.getReadableValueName(context, captureInterval)

            val captureLength = Camera.configMap["timelapse_video_duration"]
            lengthButton?.text = CameraOptionsFactory.getReadableValueName(context, captureLength)
        } else {
            intervalButton?.text = getString(R.string.off)
            lengthButton?.text = getString(R.string.off)
        }
    }
}
