/*
 * Robolectric tests for the camera-options screens against StandInCamera. The options list must
 * show readable, grouped names, tapping an option opens its details screen, and saving a value
 * writes it to the camera. details opens CameraOptionDetailsActivity for one raw setting key
 * passed in the param extra. optionsList connects first and returns the activity with its laid-out
 * list once rows exist. Checks on the camera side read StandInCamera.config, which changes when
 * the app's write arrives.
 */
package com.welnovo.yipro

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welnovo.yipro.ui.cameraOptionsFlow.CameraOptionDetailsActivity
import com.welnovo.yipro.ui.cameraOptionsFlow.CameraOptionsActivity
import com.welnovo.yipro.yiacitonapi.Camera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInCamera

class CameraOptionsTest : AppTest() {
    private fun details(param: String) =
        Robolectric.buildActivity(CameraOptionDetailsActivity::class.java, Intent(app, CameraOptionDetailsActivity::class.java).putExtra("param", param)).setup().get()

    private fun optionsList(): Pair<CameraOptionsActivity, RecyclerView> {
        connectCamera()
        val activity = Robolectric.buildActivity(CameraOptionsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.optionsRecyclerView)
        // More than one child means rows beyond the first have been built from the loaded config;
        // layOut then binds every row so texts sees them all.
        waitUntil { list.childCount > 1 }
        layOut(list)
        return activity to list
    }

    @Test
    fun optionsListShowsReadableGroupedSettingsAndTheFirmware() {
        val (_, list) = optionsList()
        val texts = texts(list)
        assertTrue(texts.containsAll(listOf("Camera status", "Firmware version", "1.5.6", "Video resolution")))
        // No shown text may look like a raw snake_case key, for example video_resolution, so every
        // setting must be shown under a label.
        assertFalse(texts.any { Regex("[a-z]+(_[a-z]+)+").matches(it) })
    }

    @Test
    fun tappingAnOptionWithChoicesOpensItsDetails() {
        val (activity, list) = optionsList()
        // clickText climbs from the label to the row that has the click listener.
        clickText(list, "Video standard")
        val next = shadowOf(activity).nextStartedActivity
        // The details screen receives the raw key, not the label.
        assertEquals("video_standard", next.getStringExtra("param"))
    }

    @Test
    fun choosingAValueWritesItAndReloadsTheConfig() {
        connectCamera()
        val activity = details("video_standard")
        // Choices load after the screen opens, so the test waits until NTSC is listed before
        // tapping it.
        waitUntil { texts(activity.findViewById(R.id.optionsContainer)).contains("NTSC") }
        clickText(activity.findViewById(R.id.optionsContainer), "NTSC")
        waitUntil { StandInCamera.config["video_standard"] == "NTSC" }
        waitUntil { shownTexts(activity).contains(activity.getString(R.string.config_saved)) }
        // Besides the camera, the app's own configMap must hold the new value after the reload.
        assertEquals("NTSC", Camera.configMap["video_standard"])
        assertTrue(StandInCamera.received.any { it.getInt("msg_id") == 260 } && StandInCamera.received.last { it.getInt("msg_id") == 259 } != null)
    }

    @Test
    fun aRefusedValueWarnsAndIsNotReportedSaved() {
        connectCamera()
        val activity = details("video_resolution")
        waitUntil { texts(activity.findViewById(R.id.optionsContainer)).contains("1280x720 60P 16:9") }
        // With the key gone from StandInCamera.config, the write to this setting is refused.
        StandInCamera.config.remove("video_resolution")
        clickText(activity.findViewById(R.id.optionsContainer), "1280x720 60P 16:9")
        waitUntil { shownTexts(activity).contains(activity.getString(R.string.config_not_saved)) }
        // Waits for the progress dialog to close so that a late config_saved message would already
        // be on screen.
        waitUntil { activity.progressDialog == null }
        assertFalse(shownTexts(activity).contains(activity.getString(R.string.config_saved)))
    }

    @Test
    fun wifiNameIsEditedAsText() {
        connectCamera()
        val activity = details("wifi_ssid")
        val edit = activity.findViewById<EditText>(R.id.paramValue)
        // The field is prefilled with the camera's current wifi_ssid.
        assertEquals("YDXJ_1234567", edit.text.toString())
        edit.setText("YDXJ_garage")
        activity.findViewById<Button>(R.id.saveButton).performClick()
        waitUntil { StandInCamera.config["wifi_ssid"] == "YDXJ_garage" }
    }

    @Test
    fun clockIsSetWithTheDateTimePicker() {
        connectCamera()
        val activity = details("camera_clock")
        val date = activity.findViewById<android.widget.DatePicker>(R.id.datePicker)
        assertEquals(2026, date.year)
        // DatePicker months count from zero, which is why month 0 appears as 01 in the stored
        // camera_clock string.
        date.updateDate(2027, 0, 5)
        activity.findViewById<Button>(R.id.saveButton).performClick()
        // camera_clock holds the date, a space, then the time, so only the date part is matched.
        waitUntil { StandInCamera.config["camera_clock"]!!.startsWith("2027-01-05 ") }
    }

    @Test
    fun optionsWithoutBuiltInChoicesOpenOnlyWhenTheCameraSaysSettable() {
        val (activity, list) = optionsList()
        // This option has no built-in choices, so tapping it leads nowhere unless the camera
        // reports it as settable; after the wait no activity may have started.
        clickText(list, "Serial number")
        runFor(1500)
        assertNull(shadowOf(activity).nextStartedActivity)
        // Lays the list out again so every row is bound before the next text lookup.
        layOut(list)
        clickText(list, "Wi-Fi name")
        // The details screen opens only after the camera answers, so the test peeks until an
        // activity has started, then takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("wifi_ssid", shadowOf(activity).nextStartedActivity.getStringExtra("param"))
    }
}
