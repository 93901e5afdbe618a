/*
 * Handles the photo burst and self-timer buttons. Each click opens an option dialog for one camera
 * parameter. optionSelected turns the chosen value into a button label, a photo state on
 * mainActivity and, unless it is "off", a cameraOptionChanged call. Burst and timer exclude each
 * other, so picking a value on one sets the other's label to off. Choosing "off" on either returns
 * to SINGLE and lets setInitialState rebuild both labels from Camera.configMap, which also
 * supplies the labels at start.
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

class PhotoControlsFragment : BaseControlsFragment() {
    /**
     * Both buttons stay null until onCreateView finds them in the inflated layout. optionSelected
     * tells them apart by comparing the received view to these fields.
     */
    var burstButton: Button? = null
    var timerButton: Button? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_photo_controls, container, false)
        burstButton = view.findViewById(R.id.buttonBurst)
        timerButton = view.findViewById(R.id.buttonTimer)

        // The dialog gets the button, a title string and the values CameraOptionsFactory lists for
        // burst_capture_number. The timer dialog below does the same with precise_selftime.
        burstButton?.setOnClickListener {
            mainActivity.logButtonPressed("burst")
            presentDialogWithOptions(
                burstButton!!,
                R.string.select_burst_option,
                CameraOptionsFactory.getOptionsForParam("burst_capture_number")
            )
        }

        timerButton?.setOnClickListener {
            mainActivity.logButtonPressed("timer")
            presentDialogWithOptions(
                timerButton!!,
                R.string.select_timer_option,
                CameraOptionsFactory.getOptionsForParam("precise_selftime")
            )
        }

        return view
    }

    override fun optionSelected(view: View, option: String) {
        val button = view as? Button
        // The label is set from the option first, for every choice including "off". In the off
        // branches, setInitialState runs from the setPhotoState callback and overwrites it from
        // Camera.configMap.
        button?.text = CameraOptionsFactory.getReadableValueName(context, option)

        if (button == burstButton) {
            if (option == "off") {
                mainActivity.photoState = CameraActivity.PhotoState.SINGLE
                // Off sends no option to the camera. The callback only refreshes both labels from
                // the stored config.
                mainActivity.setPhotoState(true) {
                    setInitialState()
                }
            } else {
                // A burst value cancels the timer, so the timer label is reset to off. The option
                // is sent only from the block handed to setPhotoState, after BURST is stored in
                // photoState.
                timerButton?.text = getString(R.string.off)

                mainActivity.photoState = CameraActivity.PhotoState.BURST
                mainActivity.setPhotoState(true) {
                    mainActivity.cameraOptionChanged("burst_capture_number", option)
                }
            }
        }
        if (button == timerButton) {
            if (option == "off") {
                mainActivity.photoState = CameraActivity.PhotoState.SINGLE
                mainActivity.setPhotoState(true) {
                    setInitialState()
                }
            } else {
                burstButton?.text = getString(R.string.off)

                mainActivity.photoState = CameraActivity.PhotoState.TIMER
                mainActivity.setPhotoState(true) {
                    mainActivity.cameraOptionChanged("precise_selftime", option)
                }
            }
        }
    }

    /**
     * Labels follow capture_mode. Burst or self-timer shows that mode's stored value with the
     * other button off. Any other mode, or a missing entry, shows both off.
     */
    override fun setInitialState() {
        val captureMode = Camera.configMap["capture_mode"]

        if (captureMode == "burst quality") {
            val burstNumber = Camera.configMap["burst_capture_number"]
            burstButton?.text = CameraOptionsFactory.getReadableValueName(context, burstNumber)
            timerButton?.text = getString(R.string.off)
        } else if (captureMode == "precise self quality") {
            val timerNumber = Camera.configMap["precise_selftime"]
            timerButton?.text = CameraOptionsFactory.getReadableValueName(context, timerNumber)
            burstButton?.text = getString(R.string.off)
        } else {
            burstButton?.text = getString(R.string.off)
            timerButton?.text = getString(R.string.off)
        }
    }
}
