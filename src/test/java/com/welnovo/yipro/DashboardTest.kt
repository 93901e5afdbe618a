package com.welnovo.yipro

import android.os.Handler
import android.widget.Button
import android.widget.TextView
import com.kacper.smoothcamerabutton.SmoothCameraButton
import com.welnovo.yipro.ui.dashboardFlow.CameraActivity
import com.welnovo.yipro.ui.dashboardFlow.CameraStreamFragment
import com.welnovo.yipro.ui.filesFlow.FilePreviewActivity
import com.welnovo.yipro.yiacitonapi.Camera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.StandInCamera
import java.net.NoRouteToHostException

class DashboardTest : AppTest() {
    /**
     * Set only by openDashboard, so closingTheDashboardWhileRecordingEndsTheRecordTimer can pause,
     * stop and destroy the same controller; reading it in a test that never called openDashboard
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var dashboard: ActivityController<CameraActivity>

    private fun openDashboard(): CameraActivity {
        connectCamera()
        dashboard = Robolectric.buildActivity(CameraActivity::class.java).setup()
        val activity = dashboard.get()
        // A non-empty card space text is taken as the sign that the first status replies have
        // reached the screen.
        waitUntil { activity.findViewById<TextView>(R.id.sdCardSpaceState).text.isNotEmpty() }
        // The opening config read writes the photo mode back, and a change asked for while that
        // write is in progress is dropped.
        runFor(1200)
        return activity
    }

    /** Opens a control's options and picks one. */
    private fun pickOption(activity: CameraActivity, button: Int, option: String) {
        activity.findViewById<Button>(button).performClick()
        // Searches the newest dialog's decor view for the option text; if the click opened no
        // dialog, getLatestDialog is null and the call fails.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, option)
    }

    /** Taps a mode button and lets the camera settle in that mode. */
    private fun switchMode(activity: CameraActivity, button: Int, state: CameraActivity.ScreenState) {
        activity.findViewById<Button>(button).performClick()
        // Waits for the app's own screen state first, then for the same settle time as
        // openDashboard, so the next option is not dropped.
        waitUntil { activity.currentScreenState == state }
        runFor(1200)
    }

    private fun sent(id: Int) = StandInCamera.received.filter { it.getInt("msg_id") == id }

    @Test
    fun dashboardShowsBatteryCardSpaceAndTheModeOfTheCamera() {
        val activity = openDashboard()
        assertEquals("85%", activity.findViewById<TextView>(R.id.batteryState).text.toString())
        assertEquals("100%", activity.findViewById<TextView>(R.id.sdCardSpaceState).text.toString())
        assertEquals(CameraActivity.ScreenState.PHOTO, activity.currentScreenState)
        assertTrue(activity.findViewById<SmoothCameraButton>(R.id.cameraButton).isEnabled)
    }

    @Test
    fun dashboardWithoutCameraShowsTheNotConnectedPanel() {
        // No connectCamera call here, so the activity starts with no camera to talk to.
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.wifiNotConnectedContainer).visibility)
        assertFalse(activity.findViewById<SmoothCameraButton>(R.id.cameraButton).isEnabled)
    }

    @Test
    fun aCameraNotFoundBeforeTheDashboardOpensIsShownOnItsNextResumeOnly() {
        val api = ServiceLocator.cameraAPI
        // Reports an unreachable camera on the shared api before any dashboard exists; the dialog
        // must appear on the first resume, and ShadowAlertDialog.reset clears it so the second
        // resume can be shown to add none.
        api.disconnected(api.tcpClient, NoRouteToHostException())
        val dashboard = Robolectric.buildActivity(CameraActivity::class.java).setup()
        assertEquals(app.getString(R.string.no_camera_ip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.reset()
        dashboard.pause().resume()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun photoCaptureAddsAFileAndTappingTheAlertOpensIt() {
        val activity = openDashboard()
        // Card size before the capture, so the later check proves exactly one file was added.
        val before = StandInCamera.card.size
        activity.findViewById<SmoothCameraButton>(R.id.cameraButton).performClick()
        waitUntil { shownTexts(activity).contains(activity.getString(R.string.photo_captured)) }
        assertEquals(before + 1, StandInCamera.card.size)
        // The alert is found by its "alerter" tag; the activity it starts is read from the
        // shadow's queue of started intents.
        activity.window.decorView.findViewWithTag<android.view.View>("alerter").performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(FilePreviewActivity::class.java.name, preview.component!!.className)
    }

    @Test
    fun videoModeRecordsAndStopsWithTheRecordTime() {
        val activity = openDashboard()
        activity.findViewById<Button>(R.id.videoButton).performClick()
        waitUntil { StandInCamera.config["system_mode"] == "record" && activity.currentScreenState == CameraActivity.ScreenState.VIDEO }
        runFor(1200)
        val button = activity.findViewById<SmoothCameraButton>(R.id.cameraButton)
        button.performClick()
        waitUntil { StandInCamera.recordingSince != null }
        // The prefix matches any shown time from 00:00 to 00:09, so the check confirms the timer
        // is running without depending on an exact second.
        waitUntil { activity.findViewById<TextView>(R.id.timeTextView).text.toString().startsWith("00:0") }
        assertTrue(button.isSelected)
        button.performClick()
        waitUntil { shownTexts(activity).contains(activity.getString(R.string.video_recorded)) }
        // A card key ending in .MP4 shows that a movie was stored.
        assertTrue(StandInCamera.card.keys.any { it.endsWith(".MP4") })
        assertFalse(button.isSelected)
    }

    @Test
    fun closingTheDashboardWhileRecordingEndsTheRecordTimer() {
        val activity = openDashboard()
        switchMode(activity, R.id.videoButton, CameraActivity.ScreenState.VIDEO)
        activity.findViewById<SmoothCameraButton>(R.id.cameraButton).performClick()
        waitUntil { StandInCamera.recordingSince != null }
        waitUntil { activity.findViewById<TextView>(R.id.timeTextView).text.toString().startsWith("00:0") }
        // Both fields are private, so they are read by reflection: the activity's stream fragment
        // and its handler, whose pending callbacks drive the record timer.
        val stream = CameraActivity::class.java.getDeclaredField("cameraStreamFragment").apply { isAccessible = true }.get(activity)
        val timer = CameraStreamFragment::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(stream) as Handler
        dashboard.pause().stop().destroy()
        // Handler's hasMessagesOrCallbacks is looked up by reflection; false means destroying the
        // activity removed the timer's pending callbacks.
        assertFalse(Handler::class.java.getMethod("hasMessagesOrCallbacks").invoke(timer) as Boolean)
    }

    @Test
    fun timelapseStartsAndStops() {
        val activity = openDashboard()
        activity.findViewById<Button>(R.id.timelapseButton).performClick()
        waitUntil { StandInCamera.config["capture_mode"] == "precise quality cont." }
        runFor(1200)
        val button = activity.findViewById<SmoothCameraButton>(R.id.cameraButton)
        button.performClick()
        waitUntil { sent(769).isNotEmpty() }
        button.performClick()
        waitUntil { shownTexts(activity).contains(activity.getString(R.string.timelapse_captured)) }
    }

    @Test
    fun captureErrorsWarn() {
        val activity = openDashboard()
        // A reply with rval -27 is handled as a capture error, returning true and showing the
        // capture_error text; an rval of 0 returns false.
        assertTrue(activity.handleCaptureError(org.json.JSONObject().put("rval", -27)))
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.capture_error)))
        assertFalse(activity.handleCaptureError(org.json.JSONObject().put("rval", 0)))
    }

    @Test
    fun burstOptionSwitchesTheCaptureModeAndSendsTheChoice() {
        val activity = openDashboard()
        pickOption(activity, R.id.buttonBurst, "5 p / s")
        waitUntil { StandInCamera.config["burst_capture_number"] == "5 p / s" }
        // Picking a burst rate also switches capture_mode to burst quality, and the check waits on
        // the rate first.
        assertEquals("burst quality", StandInCamera.config["capture_mode"])
    }

    @Test
    fun timerAndVideoTimelapseOptionsReachTheCamera() {
        val activity = openDashboard()
        pickOption(activity, R.id.buttonTimer, "10s")
        // The timer option sets both the self-timer value and capture_mode, so the test waits for
        // both.
        waitUntil { StandInCamera.config["precise_selftime"] == "10s" && StandInCamera.config["capture_mode"] == "precise self quality" }
        runFor(1200)
        switchMode(activity, R.id.videoButton, CameraActivity.ScreenState.VIDEO)
        pickOption(activity, R.id.buttonInterval, "2")
        // The same interval button writes timelapse_video and rec_mode in VIDEO state, but
        // precise_cont_time in TIMELAPSE state, so the key it sets depends on the current screen
        // state.
        waitUntil { StandInCamera.config["timelapse_video"] == "2" && StandInCamera.config["rec_mode"] == "record_timelapse" }
        runFor(1200)
        switchMode(activity, R.id.timelapseButton, CameraActivity.ScreenState.TIMELAPSE)
        pickOption(activity, R.id.buttonInterval, "5.0 sec")
        waitUntil { StandInCamera.config["precise_cont_time"] == "5.0 sec" }
    }

    @Test
    fun rotateAndWarpToggleTheCameraSetting() {
        val activity = openDashboard()
        activity.findViewById<android.view.View>(R.id.rotateButton).performClick()
        waitUntil { StandInCamera.config["video_rotate"] == "on" }
        waitUntil { Camera.configMap["video_rotate"] == "on" }
        runFor(1200)
        activity.findViewById<android.view.View>(R.id.warpButton).performClick()
        waitUntil { StandInCamera.config["warp_enable"] == "on" }
    }

    @Test
    fun aCardThatNeedsFormattingIsFormattedAfterConfirming() {
        // Set before the dashboard opens, so the first config read reports a card that needs
        // formatting and raises the confirm dialog.
        StandInCamera.config["sdcard_need_format"] = "need"
        val activity = openDashboard()
        waitUntil { ShadowAlertDialog.getLatestDialog() != null }
        confirm()
        waitUntil { StandInCamera.card.isEmpty() && StandInCamera.config["sdcard_need_format"] == "no-need" }
    }
}
