/*
 * Robolectric end-to-end tests that walk the app's screens. They cover the permission pager, the
 * main screen's tabs, onboarding that scans for and joins the camera's Wi-Fi, losing that Wi-Fi,
 * the settings page, screenshot mode, the rating prompt and analytics screen names. Each test
 * inherits AppTest's setup, so it starts on the camera's network with permissions granted and
 * StandInCamera running; joinWifi changes the SSID that the shadowed WifiManager reports. App time
 * only moves when runFor or waitUntil idles the main looper, so each step that posts work is
 * followed by one of them before its asserts.
 */
package com.welnovo.yipro

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.analytics.Tracker
import com.welnovo.yipro.ui.dashboardFlow.CameraActivity
import com.welnovo.yipro.ui.mainScreenFlow.MainActivity
import com.welnovo.yipro.ui.onboardingFlow.OnboardingActivity
import com.welnovo.yipro.ui.permissionsFlow.PermissionsActivity
import com.welnovo.yipro.ui.scriptsFlow.views.scripts.ScriptsActivity
import com.welnovo.yipro.utilities.ui.AppRater
import com.welnovo.yipro.yiacitonapi.Camera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInCamera

class AppFlowTest : AppTest() {
    /**
     * A getter, so each use reads the application's current shadowed WifiManager.
     */
    private val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Settings and its help pages are fragments inside the NavHostFragment, so the shown page is
     * the child manager's primary navigation fragment; the !! fails the test if none is set.
     */
    private fun currentFragment(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    @Test
    fun permissionsPagerAsksEachMissingGroupThenOpensTheMainScreen() {
        // Takes back two of AppTest's grants so the pager has pages still to ask for.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(PermissionsActivity::class.java).setup().get()
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.location_rationale)))
        // The page's button triggers the permission request that the shadow records.
        activity.findViewById<Button>(R.id.action_button).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Answers the recorded request as granted; the pager turns to its next page only once
        // queued work runs, hence runFor before currentItem is read.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        runFor(100)
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.permissions_pager)
        assertEquals(1, pager.currentItem)
        // A grant on the last page ends the flow by starting MainActivity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainScreenHasCameraMediaAndSettingsTabs() {
        // Moves the phone off the camera network that AppTest joins before each test.
        joinWifi("HomeNet")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.title_camera), activity.supportActionBar!!.title.toString())
        // Switching tabs goes through navigation on the looper, so runFor comes before the title
        // is read again.
        activity.findViewById<View>(R.id.navigation_settings).performClick()
        runFor(100)
        assertEquals(activity.getString(R.string.title_settings), activity.supportActionBar!!.title.toString())
        assertTrue(currentFragment(activity) is PreferenceFragmentCompat)
    }

    @Test
    fun homeTabWithoutCameraOffersToAddOneAndDisconnectsOnRequest() {
        joinWifi("HomeNet")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Off the camera's network the home tab shows its not-connected panel, whose add button
        // starts onboarding.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.not_connected_container).visibility)
        activity.findViewById<View>(R.id.addCamera).performClick()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A connection made outside onboarding must still switch the home tab to its connected
        // panel once its events reach the UI.
        connectCamera()
        waitUntil { activity.findViewById<View>(R.id.connected_container).visibility == View.VISIBLE }
        // Gives the connection's follow-up requests time to finish before the disconnect button is
        // tapped.
        runFor(3000)
        activity.findViewById<View>(R.id.disconnect_camera).performClick()
        waitUntil { activity.findViewById<View>(R.id.not_connected_container).visibility == View.VISIBLE }
    }

    @Test
    fun onboardingFindsTheCameraJoinsItsWifiAndClosesOnItsConfig() {
        joinWifi("HomeNet")
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        val activity = controller.get()
        // Two taps, each with a pause, step through onboarding to the Wi-Fi search.
        activity.button.performClick(); runFor(500)
        activity.button.performClick(); runFor(500)
        assertEquals(activity.getString(R.string.open_wifi_settings), activity.button.text.toString())
        // Of the two scanned networks only the second carries the YDXJ prefix.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "HomeNet" }, ScanResult().apply { SSID = "YDXJ_1234567" }))
        // Onboarding acts only once the scan-results broadcast arrives.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        runFor(100)
        // single() requires that exactly one network was added, with SSID and key quoted as
        // WifiConfiguration expects.
        val network = wifi.configuredNetworks.single()
        assertEquals("\"YDXJ_1234567\"", network.SSID)
        assertEquals("\"1234567890\"", network.preSharedKey)
        // Reporting the camera's SSID, then a network state change, lets onboarding see the phone
        // on the camera's Wi-Fi.
        joinWifi("YDXJ_1234567")
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        // Onboarding finishes itself once the camera is connected and its config has arrived.
        waitUntil { activity.isFinishing }
        assertTrue(Camera.isConnected())
    }

    @Test
    fun onboardingWarnsWhenNoCameraIsFoundAndOpensWifiSettings() {
        joinWifi("HomeNet")
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        activity.button.performClick(); runFor(500)
        activity.button.performClick(); runFor(500)
        // No scanned SSID has the camera prefix, which must lead to the wifi_not_found warning.
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { SSID = "HomeNet" }))
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        runFor(100)
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.wifi_not_found)))
        // The warning's menu action hands off to the system Wi-Fi settings screen.
        shadowOf(activity).clickMenuItem(R.id.action_open_wifi)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun leavingTheCameraWifiDisconnectsTheCamera() {
        connectCamera()
        joinWifi("HomeNet")
        // The screen starts connected, so only the broadcast of the move to a non-camera SSID can
        // end the connection; waitUntil allows for the disconnect to happen later.
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        waitUntil { !Camera.isConnected() }
    }

    @Test
    fun settingsSwitchesDecideTheCameraTimeAndTheHelpPagesOpen() {
        joinWifi("HomeNet")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_settings).performClick()
        runFor(100)
        val settings = currentFragment(activity) as PreferenceFragmentCompat
        // Switch keys come from string resources, and the !! fails the test if a preference is
        // missing under its key.
        val setTime = settings.findPreference<SwitchPreferenceCompat>(activity.getString(R.string.set_time_key))!!
        val share = settings.findPreference<SwitchPreferenceCompat>(activity.getString(R.string.media_scanner_key))!!
        // Both switches start on.
        assertTrue(setTime.isChecked && share.isChecked)
        // Turning time-setting off before connecting means this connection must send no
        // camera_time message.
        setTime.performClick()
        connectCamera()
        // Two seconds lets the connection's own requests reach the camera, so an unwanted
        // camera_time would already be recorded.
        runFor(2000)
        assertFalse(StandInCamera.received.any { it.optString("type") == "camera_time" })

        settings.findPreference<androidx.preference.Preference>(activity.getString(R.string.tutorials_key))!!.performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        settings.findPreference<androidx.preference.Preference>(activity.getString(R.string.feedback_key))!!.performClick()
        // Feedback starts a chooser whose wrapped intent, under EXTRA_INTENT, is the SENDTO mail
        // intent.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // FAQ navigates to the info page, which shows the string resource it was given.
        settings.findPreference<androidx.preference.Preference>(activity.getString(R.string.faq_key))!!.performClick()
        runFor(100)
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.faq_text)))
        // Back pops the FAQ page; the settings fragment is then looked up again rather than
        // reusing settings, since the page shown after the pop need not be the same instance.
        activity.onBackPressed()
        runFor(100)
        (currentFragment(activity) as PreferenceFragmentCompat).findPreference<androidx.preference.Preference>(activity.getString(R.string.about_key))!!.performClick()
        runFor(100)
        assertTrue(shownTexts(activity).contains(activity.getString(R.string.about_text)))
    }

    @Test
    fun screenshotModeShowsThePlaceholderAndMockFiles() {
        // The testPlaceholderImage extra puts CameraActivity into screenshot mode, which sets the
        // app-wide generatingScreenshots flag.
        val intent = Intent(app, CameraActivity::class.java).putExtra("testPlaceholderImage", R.drawable.placeholder3)
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.placeholder_img).visibility)
        assertTrue(YiProApplication.generatingScreenshots)
        // With that flag set, the files screen lists its mock files without a camera, so the
        // not-connected panel stays hidden.
        val files = Robolectric.buildActivity(com.welnovo.yipro.ui.filesFlow.FilesActivity::class.java).setup().get()
        val list = files.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.files_list)
        // Rows appear only after layout, so the list is laid out again on each poll until thirteen
        // names ending in .jpg show.
        waitUntil { layOut(list); texts(list).count { it.endsWith(".jpg") } == 13 }
        assertEquals(View.GONE, files.findViewById<View>(R.id.cameraNotConnectedContainer).visibility)
    }

    @Test
    fun ratingPromptOpensTheStoreOnceRated() {
        joinWifi("HomeNet")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Calls ask from a background thread and joins it, which tests the hop to the UI thread;
        // the dialog only appears once the looper runs.
        Thread { AppRater.ask(activity) }.apply { start(); join() }
        runFor(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Rate now stores the done flag and opens the store listing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runFor(100)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        // With done stored, ask returns before building a dialog, so the latest dialog is still
        // the first one.
        AppRater.ask(activity)
        runFor(100)
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun screensAndButtonsAreTrackedThroughTheTracker() {
        connectCamera()
        val activity = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val tracker: Tracker = activity.tracker()
        // The dashboard puts its screen name in the tracker's &cd field when it is created.
        assertEquals("dashboardViewController", tracker.get("&cd"))
        activity.findViewById<View>(R.id.scriptsImageView).performClick()
        // Robolectric only records startActivity, so the recorded intent is replayed to create
        // ScriptsActivity, whose screen name must then replace the dashboard's.
        Robolectric.buildActivity(ScriptsActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        assertEquals("scriptsViewController", app.getDefaultTracker().get("&cd"))
    }
}
