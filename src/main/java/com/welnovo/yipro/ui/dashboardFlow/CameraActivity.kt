/*
 * Drives the main camera screen: it shows the camera's live stream, lets the user switch between
 * video, photo and timelapse modes, starts and stops captures, and reports battery and card space.
 * User taps go through setCameraMode, which sends one config parameter at a time, guarded by
 * cameraUpdateInProgress, and runs a follow-up callback once the camera answers. Camera state
 * comes back through EventBus handlers. handleConfig maps config reads onto the screen state, the
 * mode enums and the record button, and capture-ready events offer a link to the new file.
 * onResume re-applies the buttons and checks the connection; when connected it restarts the stream
 * and reloads config, battery and card space. currentScreenState decides which capture call
 * startVideo and stopVideo make.
 */
package com.welnovo.yipro.ui.dashboardFlow

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper

import butterknife.ButterKnife

import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.ui.cameraOptionsFlow.CameraOptionsActivity
import com.welnovo.yipro.ui.filesFlow.FilesActivity
import com.welnovo.yipro.ui.scriptsFlow.views.scripts.ScriptsActivity
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.utilities.network.events.WiFiChangedEvent
import com.welnovo.yipro.utilities.ui.Images
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.CameraType
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraCallback
import com.welnovo.yipro.yiacitonapi.events.BatteryEvent
import com.welnovo.yipro.yiacitonapi.events.BurstCaptureReadyEvent
import com.welnovo.yipro.yiacitonapi.events.CameraIPNotFoundEvent
import com.welnovo.yipro.yiacitonapi.events.CameraStatusEvent
import com.welnovo.yipro.yiacitonapi.events.ConfigEvent
import com.welnovo.yipro.yiacitonapi.events.FileCameraEvent
import com.welnovo.yipro.yiacitonapi.events.OtherDeviceConnectedEvent
import com.welnovo.yipro.yiacitonapi.events.PhotoCaptureReadyEvent
import com.welnovo.yipro.yiacitonapi.events.StartVideoRecordEvent
import com.welnovo.yipro.yiacitonapi.events.TimelapseContReady
import com.welnovo.yipro.yiacitonapi.events.VideoRecordReadyEvent
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.kacper.smoothcamerabutton.SmoothCameraButton

import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class CameraActivity : BaseActivity(), CameraControlListener, CameraStreamFragmentListener {
    /**
     * Each value selects the rec_mode value that setVideoState sends: SINGLE sends "record",
     * TIMELAPSE sends "record_timelapse".
     */
    enum class VideoState {
        SINGLE,
        TIMELAPSE
    }
    /**
     * Each value selects the capture_mode value sent by setPhotoState. handleConfig resets it to
     * SINGLE whenever the camera reports a non-timelapse capture mode, so BURST and TIMER do not
     * survive a config read.
     */
    enum class PhotoState {
        SINGLE,
        BURST,
        TIMER
    }
    /**
     * The active mode tab. setScreenState keeps it in step with the highlighted button, the record
     * button state and the controls fragment, and startVideo and stopVideo branch on it.
     */
    enum class ScreenState {
        VIDEO, PHOTO, TIMELAPSE
    }

    // MARK: - OUTLETTS
    val topLayoutContainer: View by bindView(this, R.id.topLayoutContainer)
    val bottomLayoutContainer: View by bindView(this, R.id.bottomLayoutContainer)
    val cameraContainer: View by bindView(this, R.id.camerContainer)
    private val wifiNotconnectedContainer: View by bindView(this, R.id.wifiNotConnectedContainer)
    private val batteryState: TextView by bindView(this, R.id.batteryState)
    private val sdCardSpaceState: TextView by bindView(this, R.id.sdCardSpaceState)
    private val filesButton: ImageView by bindView(this, R.id.filesImageView)
    private val optionsButton: ImageView by bindView(this, R.id.optionsImageView)
    private val scriptsButton: ImageView by bindView(this, R.id.scriptsImageView)
    private val rotateButton: ImageView by bindView(this, R.id.rotateButton)
    private val warpButton: ImageView by bindView(this, R.id.warpButton)
    private val cameraButton: SmoothCameraButton by bindView(this, R.id.cameraButton)
    private val cameraStreamContainer: FrameLayout by bindView(this, R.id.cameraStreamContainer)
    private val cameraDetailsControls: View by bindView(this, R.id.cameraDetailControls)
    private val videoButton: Button by bindView(this, R.id.videoButton)
    private val photoButton: Button by bindView(this, R.id.photoButton)
    private val timelapseButton: Button by bindView(this, R.id.timelapseButton)
    /**
     * Created in onCreate, so setScreenState's ?. calls skip it only before then.
     */
    private var cameraButtonControl: CameraButtonControl? = null

    // MARK: - CLASS VARS
    private val timerInterval: Long = 15000
    private var timer: Timer? = null
    /**
     * The one instance is kept for the whole activity. setCameraMode releases its player on 4K
     * cameras, and showLoader and hideLoader drive its overlay.
     */
    private var cameraStreamFragment: CameraStreamFragment = CameraStreamFragment()
    private var videoControlFragment: VideoControlsFragment = VideoControlsFragment()
    private var photoControlFragment: PhotoControlsFragment = PhotoControlsFragment()
    private var timelapseControlFragment: TimelapseControlsFragment = TimelapseControlsFragment()
    /**
     * True from the moment setCameraMode sends a change until the camera answers or the one-second
     * timer clears it. While it is true, further setCameraMode calls are dropped, not queued.
     */
    var cameraUpdateInProgress = false
    // Counts the config changes sent, so that only the latest one's one-second timer clears the flag.
    private var cameraUpdatesSent = 0
    var videoState = VideoState.SINGLE
    var photoState = PhotoState.SINGLE
    /**
     * Stays PHOTO until handleConfig, a mode button or a CameraStatusEvent changes it through
     * setScreenState.
     */
    var currentScreenState = ScreenState.PHOTO
    /**
     * Non-null while a not-found dialog is tracked; handleCameraNotFound shows a new one only when
     * this is null.
     */
    private var noCameraIPDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        ButterKnife.bind(this)
        // The stream fragment goes through fragmentManager, while setCameraControl puts the
        // control fragments through supportFragmentManager, so each fragment is found only through
        // the manager that added it.
        fragmentManager
            .beginTransaction()
            .replace(R.id.cameraStreamContainer, cameraStreamFragment)
            .commit()

        wifiNotconnectedContainer.setOnClickListener { openOnboarding() }
        cameraButtonControl = CameraButtonControl(cameraButton, this)
        // Converts 4 dp to pixels for the record button's ring; on a screen with density 2.0 that
        // is 8 px.
        val thickness = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            resources.displayMetrics
        )
        cameraButton.strokeWidth = thickness

        // Runs after binding and setContentView because it looks up the placeholder view in the
        // inflated layout.
        loadTestData()
    }

    override fun loadTestData() {
        super.loadTestData()

        // this is to test other flows
        val extras = intent.extras
        // Bundle.getInt returns 0 for a missing key, so testImage is null only when there are no
        // extras at all, and 0 is treated as no image.
        val testImage = extras?.getInt("testPlaceholderImage")
        if (testImage != null && testImage != 0) {
            val placeholderImageView =
                findViewById<ImageView>(R.id.placeholder_img)
            placeholderImageView.setImageResource(testImage)
            placeholderImageView.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. setOnClickListener replaces the earlier listener, so repeated
        // calls do not stack handlers.
        initButtons()
        // Either shows the not-connected panel or, when connected, restarts the stream and reloads
        // config, battery and card space.
        checkWifiConnection()
        logScreenHit("dashboardViewController")
        checkScriptingStatus()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the reference lets the next CameraIPNotFoundEvent show a fresh dialog after the
        // activity returns.
        noCameraIPDialog?.dismiss()
        noCameraIPDialog = null
    }

    override fun streamReady() {
    }

    // MARK: - CONTROLS LISTENER
    override fun startVideo() {
        runIfCameraConnected {
            // In PHOTO state neither branch matches and nothing is sent.
            if (currentScreenState == ScreenState.VIDEO) {
                yiActionCamera.startRecordVideo(object : YiActionCameraCallback {
                    override fun handleResponse(json: JSONObject?) {
                        // handleCaptureError also returns false for a null response, so the loader
                        // is shown unless the camera reports one of the two capture error codes.
                        if (!handleCaptureError(json)) {
                            showLoader()
                        }
                    }
                })
            }

            if (currentScreenState == ScreenState.TIMELAPSE) {
                yiActionCamera.startTimeLapse(object : YiActionCameraCallback {
                    override fun handleResponse(json: JSONObject?) {
                        if (!handleCaptureError(json)) {
                            showLoader()
                        }
                    }
                })
            }
        }
    }

    override fun stopVideo() {
        // Stops whichever capture matches the current tab; in PHOTO state nothing is sent.
        if (currentScreenState == ScreenState.VIDEO) {
            yiActionCamera.stopRecordVideo(object : YiActionCameraCallback {
                override fun handleResponse(json: JSONObject?) {
                    if (!handleCaptureError(json)) {
                        showLoader()
                    }
                }
            })
        }

        if (currentScreenState == ScreenState.TIMELAPSE) {
            yiActionCamera.stopTimelapse(object : YiActionCameraCallback {
                override fun handleResponse(json: JSONObject?) {
                    if (!handleCaptureError(json)) {
                        showLoader()
                    }
                }
            })
        }
    }

    override fun capturePhoto() {
        runIfCameraConnected {
            yiActionCamera.capturePhoto(object : YiActionCameraCallback {
                override fun handleResponse(json: JSONObject?) {
                    if (!handleCaptureError(json)) {
                        showLoader()
                    }
                }
            })
        }
    }

    /**
     * Returns true only when rval is -14 or -27; in that case the record button is deselected and
     * a warning is shown. For a null response or any other code, for example rval 0, it returns
     * false and the callers show the loader. getInt throws JSONException when a non-null response
     * has no rval key.
     */
    internal fun handleCaptureError(json: JSONObject?): Boolean {
        if (json == null) {
            return false
        }
        val result = json.getInt("rval")
        val errorResults = arrayOf(-14, -27)
        if (errorResults.contains(result)) {
            if (cameraButton.isSelected) {
                cameraButton.isSelected = false
            }
            showWarning(subtitle = getString(R.string.capture_error))
            return true
        }
        return false
    }

    // MARK: - INITS

    private fun initButtons() {
        val grayIcons = listOf(filesButton, optionsButton, scriptsButton)
        for (button in grayIcons) {
            Images.colorGray(this, button)
        }

        val whiteIcons = listOf(rotateButton, warpButton)
        for (button in whiteIcons) {
            Images.colorWhite(this, button)
        }

        filesButton.setOnClickListener {
            logButtonPressed("filesButton")
            val intent = Intent(this, FilesActivity::class.java)
            startActivity(intent)
        }

        optionsButton.setOnClickListener {
            logButtonPressed("optionsButton")
            // Options open only through runIfCameraConnected, while files and scripts open without
            // it.
            runIfCameraConnected {
                val intent = Intent(this, CameraOptionsActivity::class.java)
                startActivity(intent)
            }
        }
        scriptsButton.setOnClickListener {
            logButtonPressed("scriptsButton")
            val intent = Intent(this, ScriptsActivity::class.java)
            startActivity(intent)
        }

        videoButton.setOnClickListener {
            videoButton.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            logButtonPressed("videoSelected")
            // Works in two steps. system_mode goes to "record" first, and only after the camera
            // answers does the tab switch and rec_mode get sent for the current videoState. If an
            // update is already in progress, the tap is dropped and the tab stays as it was.
            setCameraMode(
                paramName = "system_mode",
                paramValue = "record",
                callback = {
                    setScreenState(ScreenState.VIDEO)
                    setVideoState()
                }
            )
        }
        photoButton.setOnClickListener {
            photoButton.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            logButtonPressed("photoSelected")
            // Uses the same two steps for photo. setPhotoState(false) sends capture_mode without a
            // second loader, because its fromUser argument lands in setCameraMode's showLoader
            // parameter.
            setCameraMode("system_mode", "capture", callback = {
                setScreenState(ScreenState.PHOTO)
                setPhotoState(false)
            })
        }
        timelapseButton.setOnClickListener {
            timelapseButton.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            logButtonPressed("timlapseSelected")
            // Timelapse shares system_mode "capture" with photo and is told apart only by
            // capture_mode "precise quality cont.", the same value handleConfig maps back to
            // TIMELAPSE.
            setCameraMode(
                paramName = "system_mode",
                paramValue = "capture",
                callback = {
                    setScreenState(ScreenState.TIMELAPSE)
                    setCameraMode("capture_mode", "precise quality cont.")
                }
            )
        }

        rotateButton.setOnClickListener {
            rotateButton.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            logButtonPressed("rotateButtonClicked")
            // Any value other than "on", including a missing key, toggles to "on". The config is
            // reloaded afterwards so configMap reflects the change.
            val value = if (Camera.configMap["video_rotate"] == "on") "off" else "on"
            setCameraMode(
                paramName = "video_rotate",
                paramValue = value,
                callback = { Camera.current.loadConfig() }
            )
        }

        warpButton.setOnClickListener {
            logButtonPressed("warpButtonClicked")
            runIfCameraConnected {
                warpButton.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                // The new value is read from configMap as last loaded, before the stream stops.
                val value = if (Camera.configMap["warp_enable"] == "on") "off" else "on"
                // The stream is stopped first. One second after the stop response, warp_enable is
                // changed, and only after the camera answers is the stream started again and the
                // config reloaded.
                yiActionCamera.stopLiveStream(object : YiActionCameraCallback {
                    override fun handleResponse(json: JSONObject?) {
                        executeAfter({
                            setCameraMode(
                                paramName = "warp_enable",
                                paramValue = value,
                                callback = {
                                    yiActionCamera.startLiveStream()
                                    yiActionCamera.loadConfig()
                                }
                            )
                        }, 1000)
                    }
                })
            }
        }
    }

    /**
     * fromUser is passed as setCameraMode's showLoader, so false sends the rec_mode change without
     * the loader; handleConfig uses false when it re-applies the camera's own mode.
     */
    fun setVideoState(fromUser: Boolean = true, callback: (() -> Unit)? = null) {
        when (videoState) {
            CameraActivity.VideoState.SINGLE -> setCameraMode(
                "rec_mode",
                "record",
                fromUser,
                callback
            )
            CameraActivity.VideoState.TIMELAPSE -> setCameraMode(
                "rec_mode",
                "record_timelapse",
                fromUser,
                callback
            )
        }
    }

    /**
     * Maps photoState to a capture_mode value; for example, TIMER sends "precise self quality".
     * fromUser again controls only the loader.
     */
    fun setPhotoState(fromUser: Boolean = true, callback: (() -> Unit)? = null) {
        when (photoState) {
            CameraActivity.PhotoState.SINGLE -> setCameraMode(
                "capture_mode",
                "precise quality",
                fromUser,
                callback
            )
            CameraActivity.PhotoState.BURST -> setCameraMode(
                "capture_mode",
                "burst quality",
                fromUser,
                callback
            )
            CameraActivity.PhotoState.TIMER -> setCameraMode(
                "capture_mode",
                "precise self quality",
                fromUser,
                callback
            )
        }
    }

    private fun setCameraMode(
        paramName: String,
        paramValue: String,
        showLoader: Boolean = true,
        callback: (() -> Unit)? = null
    ) {
        // Each change is one paramName and paramValue pair. A call made while another is in flight
        // is dropped without running its callback.
        runIfCameraConnected {
            if (!cameraUpdateInProgress) {
                cameraUpdateInProgress = true
                val update = ++cameraUpdatesSent
                if (showLoader) {
                    showLoader()
                }
                // On YI_ACTION_4K cameras the stream fragment's player is released before any
                // config change is sent.
                if (Camera.currentCameraType == CameraType.YI_ACTION_4K) {
                    cameraStreamFragment.releasePlayer()
                }

                yiActionCamera.updateCameraConfig(
                    paramName = paramName,
                    paramValue = paramValue,
                    callback = object : YiActionCameraCallback {
                        override fun handleResponse(json: JSONObject?) {
                            if (showLoader) {
                                hideLoader()
                            }
                            // The flag is cleared before callback runs, so a callback can chain
                            // another setCameraMode, as the video, photo and timelapse buttons do.
                            cameraUpdateInProgress = false
                            callback?.invoke()
                        }
                    }
                )
                // The flag clears one second after the request is sent, whether or not the camera
                // has answered, so a missing response cannot lock out later changes, unless a later
                // change has been sent since. The callback still runs only when a response arrives.
                executeAfter({ if (update == cameraUpdatesSent) cameraUpdateInProgress = false }, 1000)
            }
        }
    }

    /**
     * Updates only the screen: tab colour, record button state and controls fragment; nothing is
     * sent to the camera. TIMELAPSE reuses CameraButtonState.VIDEO.
     */
    internal fun setScreenState(state: ScreenState) {
        currentScreenState = state
        when (state) {
            ScreenState.VIDEO -> {
                resetCameraButtons(videoButton)
                cameraButtonControl?.state = CameraButtonState.VIDEO
                setCameraControl(videoControlFragment)
            }
            ScreenState.PHOTO -> {
                resetCameraButtons(photoButton)
                cameraButtonControl?.state = CameraButtonState.PHOTO
                setCameraControl(photoControlFragment)
            }
            ScreenState.TIMELAPSE -> {
                resetCameraButtons(timelapseButton)
                cameraButtonControl?.state = CameraButtonState.VIDEO
                setCameraControl(timelapseControlFragment)
            }
        }
    }

    private fun setCameraControl(fragment: BaseControlsFragment) {
        // commit throws IllegalStateException once the activity's state has been saved; the
        // exception is logged and the previous controls fragment stays.
        try {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.cameraDetailControls, fragment)
                .commit()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Grays all three mode buttons, then colours the chosen one, so exactly one is highlighted.
     */
    private fun resetCameraButtons(button: Button) {
        val buttons = listOf(videoButton, photoButton, timelapseButton)
        for (cameraButton in buttons) {
            cameraButton.setTextColor(resources.getColor(R.color.grayButton))
        }
        button.setTextColor(resources.getColor(R.color.colorAccent))
    }

    private fun checkWifiConnection() {
        // Camera.isConnected decides between the two branches; this runs on resume and on each
        // WiFiChangedEvent.
        if (!Camera.isConnected()) {
            wifiNotconnectedContainer.visibility = View.VISIBLE
            cameraStreamContainer.visibility = View.GONE
            cameraDetailsControls.visibility = View.GONE
            // Clears the battery and card labels so old values are not shown while disconnected.
            batteryState.text = ""
            sdCardSpaceState.text = ""
            cameraButton.isEnabled = false
            yiActionApi.disconnect()
        } else {
            cameraStreamContainer.visibility = View.VISIBLE
            cameraDetailsControls.visibility = View.VISIBLE
            wifiNotconnectedContainer.visibility = View.GONE
            cameraButton.isEnabled = true
            setupCamera()
        }
    }

    private fun setupCamera() {
        enableLiveStream()
        Camera.current.loadConfig()
        requestBatteryState()
        requestSDCardSpace()
    }

    /**
     * -1 means the value has not arrived yet. Neither field is reset, so after the first resume
     * calculateSDCardSpace may combine a new value with the other one from an earlier request.
     */
    private var freeSpace = -1
    private var totalSpace = -1
    private fun requestSDCardSpace() {
        // The two requests are independent and may answer in either order. Each calls
        // calculateSDCardSpace, which shows a value once both are known.
        Camera.current.getCardFreeSpace(object : YiActionCameraCallback {
            override fun handleResponse(json: JSONObject?) {
                if (json != null) {
                    freeSpace = json.getInt("param")
                    calculateSDCardSpace()
                }
            }
        })

        Camera.current.getCardTotalSpace(object : YiActionCameraCallback {
            override fun handleResponse(json: JSONObject?) {
                if (json != null) {
                    totalSpace = json.getInt("param")
                    calculateSDCardSpace()
                }
            }
        })
    }

    private fun calculateSDCardSpace() {
        if (freeSpace != -1 && totalSpace != -1) {
            // The percentage is truncated toward zero: free 12000 of 64000 gives 18.75, shown as
            // "18%".
            val result = ((freeSpace.toDouble() / totalSpace) * 100).toInt()
            sdCardSpaceState.text = result.toString() + "%"
        }
    }

    private fun enableLiveStream() {
        Camera.current.startLiveStream(object : YiActionCameraCallback {
            override fun handleResponse(json: JSONObject?) {
                // A null response leaves the preview unopened.
                if (json != null) {
                    finalizeEnableStream(json)
                }
            }
        })
    }

    private fun finalizeEnableStream(json: JSONObject) {
        startLivePreview()
    }

    private fun startLivePreview() {
        // Waits one second after the stream start answer before opening Camera.liveStreamURL in
        // the fragment.
        executeAfter({
            val path = Camera.liveStreamURL
            cameraStreamFragment.openStream(path)
        }, 1000)
    }

    private fun requestBatteryState() {
        // No response is handled here; handleBatteryEvent sets the label.
        yiActionCamera.getBatteryState()
    }

    internal fun showLoader() {
        // Passes 0.8 to the fragment's showLoader; hideLoader passes 0.0 to the same method.
        cameraStreamFragment.showLoader(0.8f)
    }

    internal fun hideLoader() {
        cameraStreamFragment.showLoader(0.0f)
    }

    fun MainActivity() {}

    // MARK EVENT BUS
    @Subscribe
    fun handleWiFiChange(event: WiFiChangedEvent) {
        checkWifiConnection()
    }

    @Subscribe
    fun handleBatteryEvent(event: BatteryEvent) {
        // A batteryType of "adapter" shows the adapter text instead of a level; otherwise a level
        // of 75, for example, shows "75%".
        if (event.batteryType == "adapter") {
            batteryState.text = getString(R.string.adapter)
        } else {
            batteryState.text = event.batteryLevel.toString() + "%"
        }
    }

    @Subscribe
    fun handleConfigRead(event: ConfigEvent) {
        handleConfig()
    }

    private fun handleConfig() {
        // Reads the whole state from configMap. Missing keys come back null and match none of the
        // comparisons below.
        val systemMode = Camera.configMap["system_mode"]
        val recordingMode = Camera.configMap["rec_mode"]
        val captureMode = Camera.configMap["capture_mode"]
        val needsFormatting = Camera.configMap["sdcard_need_format"]
        val isRecording = Camera.configMap["app_status"]

        // In record mode, the tab, videoState and rec_mode are re-applied without the loader. The
        // rec_mode send goes through setCameraMode, so it is dropped if another change is in
        // flight.
        if (systemMode == "record") {
            setScreenState(ScreenState.VIDEO)
            videoState = if (recordingMode == "record_timelapse")
                VideoState.TIMELAPSE else VideoState.SINGLE
            setVideoState(false)

            // The button and the stream fragment's recording state change only when app_status
            // disagrees with the button, so repeated config reads with the same status do nothing
            // here.
            val selected = isRecording == "record"
            if (selected != cameraButton.isSelected) {
                cameraButton.isSelected = selected
                cameraStreamFragment.startVideoRecord()
            }
        }

        if (systemMode == "capture") {
            // Any capture_mode other than the timelapse value is treated as a single photo:
            // photoState is reset to SINGLE and "precise quality" is sent back to the camera.
            if (captureMode == "precise quality cont.") {
                setScreenState(ScreenState.TIMELAPSE)
            } else {
                setScreenState(ScreenState.PHOTO)
                photoState = PhotoState.SINGLE
                setPhotoState(false)
            }
        }

        // orEmpty keeps a missing key from failing, and the comparison ignores case, so "NEED"
        // also asks to format.
        if (needsFormatting.orEmpty().toLowerCase() == "need") {
            showConfirmationDialog(
                msg = R.string.sd_card_needs_format,
                positiveButton = R.string.format_now,
                callback = {
                    Camera.current.formatCard(object : YiActionCameraCallback {
                        override fun handleResponse(json: JSONObject?) {
                            // A null response gives a null rval and shows a warning. A response
                            // without rval counts as 0, and the config is reloaded.
                            val rval: Int? = json?.optInt("rval", 0)
                            if (rval == null || rval != 0) {
                                showWarning(
                                    title = getString(R.string.unknown_error),
                                    subtitle = getString(R.string.error_while_formating)
                                )
                            } else {
                                Camera.current.loadConfig()
                            }
                        }
                    })
                }
            )
        }
        checkScriptingStatus()
    }

    private fun checkScriptingStatus() {
        // isScriptingAvailable returns true, so the scripts button is always visible.
        val enabled = isScriptingAvailable()
        scriptsButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    @Subscribe(sticky = true)
    fun handleCameraNotFound(event: CameraIPNotFoundEvent) {
        // At most one dialog at a time. The reference is cleared only in onPause, not when OK is
        // tapped, so further not-found events stay silent until the activity pauses. A shown
        // event is removed, so it is not shown again on the next resume.
        EventBus.getDefault().removeStickyEvent(event)
        if (noCameraIPDialog == null) {
            val contextThemeWrapper = ContextThemeWrapper(this, R.style.AppDialog)
            val builder = AlertDialog.Builder(contextThemeWrapper)
            builder.setMessage(getString(R.string.no_camera_ip))
            // The empty listener still closes the dialog, because AlertDialog dismisses itself
            // when a button is tapped.
            builder.setNeutralButton(
                R.string.ok,
                DialogInterface.OnClickListener { dialog, which -> })
            noCameraIPDialog = builder.show()
        }
    }

    // eventbus file events
    @Subscribe
    fun onEvent(event: PhotoCaptureReadyEvent) {
        val message = getString(R.string.photo_captured)
        val actionTitle = getString(R.string.tap_to_see)
        // The action runs only if the user taps the message. Photos and videos fetch a thumbnail
        // first; bursts and timelapses only open the file.
        showSuccess(message, actionTitle) {
            downloadThumbnail(event)
            openFileFromEvent(event)
        }
    }

    @Subscribe
    fun onEvent(event: VideoRecordReadyEvent) {
        // Recording has finished, so the record button leaves its selected state before the
        // message appears.
        cameraButton.isSelected = false
        val message = getString(R.string.video_recorded)
        val actionTitle = getString(R.string.tap_to_see)
        showSuccess(message, actionTitle) {
            downloadThumbnail(event)
            openFileFromEvent(event)
        }
    }

    @Subscribe
    fun onEvent(event: BurstCaptureReadyEvent) {
        val message = getString(R.string.burst_photo_captured)
        val actionTitle = getString(R.string.tap_to_see)
        showSuccess(message, actionTitle) {
            openFileFromEvent(event)
        }
    }

    @Subscribe
    fun onEvent(event: TimelapseContReady) {
        val message = getString(R.string.timelapse_captured)
        val actionTitle = getString(R.string.tap_to_see)
        showSuccess(message, actionTitle) {
            openFileFromEvent(event)
        }
    }

    private fun downloadThumbnail(event: FileCameraEvent) {
        // Does nothing when fileName is null; mediaDir falls back to "100MEDIA".
        val name = event.fileName
        if (name != null) {
            val file = YiFileInCamera()
            file.fileName = name
            file.mediaDir = event.mediaDir ?: "100MEDIA"
            if (file.isMovie) {
                // For movies, each "mp4" in the name is replaced with "thm", ignoring case, so
                // "CLIP0001.MP4" becomes "CLIP0001.thm".
                file.fileName = file.fileName.replace(
                    "mp4",
                    "thm",
                    true
                )
            }
            // The handler ignores the result; the call only starts the load.
            ServiceLocator.getThumbnailsManager().loadThumbnails(listOf(file), handler = { _, _ -> })
        }
    }

    private fun openFileFromEvent(event: FileCameraEvent) {
        // Builds the file the same way as downloadThumbnail but keeps the original name, then
        // opens it.
        val name = event.fileName
        if (name != null) {
            val file = YiFileInCamera()
            file.fileName = name
            file.mediaDir = event.mediaDir ?: "100MEDIA"
            openSingleFileActivity(file)
        }
    }

    @Subscribe
    fun onEvent(event: CameraStatusEvent) {
        // A mode switch made on the camera re-applies the tab and mode with the loader, because
        // setVideoState and setPhotoState default fromUser to true.
        if (event.type == "switch_to_rec_mode") {
            setScreenState(ScreenState.VIDEO)
            setVideoState()
        }
        if (event.type == "switch_to_cap_mode") {
            setScreenState(ScreenState.PHOTO)
            setPhotoState()
        }
    }

    @Subscribe
    fun onEvent(event: OtherDeviceConnectedEvent) {
        // Passes 20000 as showWarning's actionDelay.
        showWarning(
            title = getString(R.string.other_app_connected),
            subtitle = getString(R.string.disconnect_other_apps_and_devices),
            actionDelay = 20000
        )
    }

    @Subscribe
    fun onEvent(event: StartVideoRecordEvent) {
        // Starts the live stream again whenever a StartVideoRecordEvent arrives.
        enableLiveStream()
    }

    /**
     * Sends any single parameter from outside the activity, with the loader and through the same
     * in-progress guard as the mode buttons.
     */
    fun cameraOptionChanged(param: String, value: String) {
        setCameraMode(param, value)
    }

    private fun isScriptingAvailable() = true
}
