/*
 * Edits one camera configuration parameter, named by the intent extra "param", with a date/time
 * picker, a text field or a list of choices. For list parameters it asks the camera for the
 * allowed values and falls back to a built-in list if none have arrived after two seconds. Saving
 * stops the live stream, waits one second, sends the new value, then reloads the config and
 * restarts the stream. A later ConfigEvent rebuilds the screen, closes the progress dialog and
 * reports success unless the camera refused; configRefused and progressDialog carry that state
 * from the save callbacks to the event handler.
 */
package com.welnovo.yipro.ui.cameraOptionsFlow

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TimePicker

import androidx.appcompat.view.ContextThemeWrapper

import com.welnovo.yipro.R
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraCallback
import com.welnovo.yipro.yiacitonapi.events.ConfigEvent
import com.welnovo.yipro.yiacitonapi.yiaction2k.CameraOptionsFactory
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetSingleConfigChoicesCommand

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class CameraOptionDetailsActivity : BaseActivity() {

    var param = ""
    var options = listOf<String>()

    private val optionsContainer: LinearLayout by bindView(R.id.optionsContainer)
    private val loaderContainer: View by bindView(R.id.loader_container)
    var progressDialog: ProgressDialog? = null
    var loadedFromCamera = false
    var configRefused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera_option_details)

        initView()
    }

    private fun initView() {
        // The !! throws if the activity is started without a "param" extra.
        param = intent.getStringExtra("param")!!
        initBaseToolbar(CameraOptionsFactory.getReadableOptionName(this, param))

        // The clock and the two wifi fields get editors; every other parameter is shown as a list
        // of choices.
        when (param) {
            "camera_clock" -> {
                initDateTimePicker()
            }
            "wifi_password" -> {
                initTextView()
            }
            "wifi_ssid" -> {
                initTextView()
            }
            else -> {
                initOptions()
            }
        }
    }

    /**
     * The camera's reply goes through parseOptions, which redraws the list only when it holds at
     * least one value.
     */
    private fun loadOptionsFromCamera() {
        val command = object : GetSingleConfigChoicesCommand(param) {
            override fun handleResponse(json: JSONObject) {
                parseOptions(json)
            }
        }
        yiActionApi.executeCommand(command)
    }

    private fun parseOptions(json: JSONObject) {
        val jsonOptions = json.getJSONArray("options")
        val parsedOptions = (0 until jsonOptions.length()).map { jsonOptions.getString(it) }
        // An empty array leaves loadedFromCamera false, so the fallback timer in initOptions still
        // fills the list.
        if (parsedOptions.isNotEmpty()) {
            options = parsedOptions
            loadOptionsIntoView(options)
            loadedFromCamera = true
        }
    }

    private fun initDateTimePicker() {
        loaderContainer.visibility = View.GONE
        optionsContainer.removeAllViews()

        val currentTimeString = Camera.configMap[param]
        val view = layoutInflater.inflate(R.layout.option_datetime_edit, optionsContainer, false)

        val datePicker = view.findViewById<DatePicker>(R.id.datePicker)
        datePicker.calendarViewShown = false
        val timePicker = view.findViewById<TimePicker>(R.id.timePicker)

        // The stored value is read as "YYYY-MM-DD hh:mm:ss", split on the space. A missing value
        // leaves both parts null and the pickers keep their defaults; a non-numeric piece makes
        // toInt throw.
        val datePart = currentTimeString?.split(" ")?.firstOrNull()
        val timePart = currentTimeString?.split(" ")?.getOrNull(1)

        val year = datePart?.split("-")?.firstOrNull()?.toInt()
        val month = datePart?.split("-")?.getOrNull(1)?.toInt()
        val day = datePart?.split("-")?.getOrNull(2)?.toInt()
        val hour = timePart?.split(":")?.firstOrNull()?.toInt()
        val minute = timePart?.split(":")?.getOrNull(1)?.toInt()

        if (year != null && month != null && day != null) {
            // DatePicker months start at zero, so a stored month of 3 becomes 2 here, and the save
            // handler adds 1 back.
            datePicker.updateDate(year, month - 1, day)
        }
        if (hour != null && minute != null) {
            timePicker.currentHour = hour
            timePicker.currentMinute = minute
        }

        view.findViewById<Button>(R.id.saveButton).setOnClickListener {
            // Each part is padded to two digits, for example month index 8 gives "09" and day 5
            // gives "05"; seconds are always written as "00".
            val monthText = (datePicker.month + 1).toString().padStart(2, '0')
            val dayText = "${datePicker.dayOfMonth}".padStart(2, '0')
            val hourText = timePicker.currentHour.toString().padStart(2, '0')
            val minuteText = timePicker.currentMinute.toString().padStart(2, '0')
            val formattedTime = "${datePicker.year}-$monthText-$dayText $hourText:$minuteText:00"
            selectedOption(formattedTime)
        }

        optionsContainer.addView(view)
    }

    private fun initTextView() {
        loaderContainer.visibility = View.GONE
        optionsContainer.removeAllViews()

        val text = Camera.configMap[param]
        val view = layoutInflater.inflate(R.layout.option_text_edit, optionsContainer, false)
        val paramValue = view.findViewById<EditText>(R.id.paramValue)
        paramValue.setText(text)
        view.findViewById<Button>(R.id.saveButton).setOnClickListener {
            selectedOption(paramValue.text.toString())
        }

        optionsContainer.addView(view)
    }

    private fun loadOptionsIntoView(options: List<String>) {
        val currentValue = Camera.configMap[param]

        // The loader fades over 300 ms and is then set to GONE so it stops taking space.
        loaderContainer.animate().setDuration(300).alpha(0f).withEndAction {
            loaderContainer.visibility = View.GONE
        }.start()
        // Clearing first makes a second call replace the list instead of appending, for example
        // when the camera's list arrives after the fallback.
        optionsContainer.removeAllViews()
        for (option in options) {
            val view = layoutInflater.inflate(R.layout.single_option_element, optionsContainer, false)
            val textField = view.findViewById<CheckedTextView>(R.id.text)
            val container = view.findViewById<View>(R.id.container)

            textField.text = CameraOptionsFactory.getReadableValueName(this, option)
            // Only an option exactly equal to the current config value is shown as checked.
            textField.isChecked = currentValue == option
            container.setOnClickListener {
                selectedOption(option)
            }

            optionsContainer.addView(view)
        }
    }

    private fun initOptions() {
        //try to load options from camera and use them if camera responds
        if (options.isNotEmpty()) {
            // options is only non-empty when initView runs again after a ConfigEvent, so the
            // previous list is shown at once while the camera is queried.
            loadOptionsIntoView(options)
        }
        loadOptionsFromCamera()
        // If the camera answered within 2000 ms the fallback is skipped; a camera reply arriving
        // later still replaces the fallback list.
        executeAfter({
            if (!loadedFromCamera) {
                options = CameraOptionsFactory.getOptionsForParam(param)
                loadOptionsIntoView(options)
            }
        }, 2000)
    }

    /**
     * The steps are chained through callbacks: stop stream, wait one second, update the parameter,
     * then reload config and restart the stream.
     */
    private fun selectedOption(option: String) {
        val updateConfigCallback = object : YiActionCameraCallback {
            override fun handleResponse(json: JSONObject?) {
                if (json != null) {
                    checkForErrors(json)
                }
                // This runs even when the camera rejected the value, so the stream is always
                // restarted.
                Camera.current.loadConfig()
                //start again
                Camera.current.startLiveStream()
            }
        }
        val responseCallback = object : YiActionCameraCallback {
            override fun handleResponse(json: JSONObject?) {
                executeAfter({
                    Camera.current.updateCameraConfig(param, option, updateConfigCallback)
                }, 1000)
            }

        }
        progressDialog = ProgressDialog(ContextThemeWrapper(this, R.style.AppDialog))
        progressDialog?.setTitle(getString(R.string.please_wait))
        progressDialog?.setMessage(getString(R.string.changing_camera_config))
        progressDialog?.isIndeterminate = true
        progressDialog?.show()
        Camera.current.stopLiveStream(responseCallback)
    }

    internal fun checkForErrors(json: JSONObject) {
        // A negative "rval" counts as a refusal; a reply without "rval" counts as accepted.
        configRefused = json.has("rval") && json.getInt("rval") < 0
        if (configRefused) {
            showWarning(getString(R.string.config_not_saved))
        }
    }

    @Subscribe
    fun configChanged(event: ConfigEvent) {
        // Rebuilding shows the newly stored value; for list parameters this queries the camera
        // again.
        initView()
        progressDialog?.dismiss()
        progressDialog = null

        if (!configRefused) showSuccess(getString(R.string.config_saved))
    }
}
