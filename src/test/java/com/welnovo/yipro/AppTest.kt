package com.welnovo.yipro

import android.Manifest
import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welnovo.yipro.yiacitonapi.Camera
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowWifiInfo
import standin.StandInCamera
import java.time.Duration

/**
 * The host's part for every test: the stand-in camera on 127.0.0.1, permissions granted and the
 * phone on the camera's Wi-Fi. The app's singletons are cleared after each test, as a new process
 * would have them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: YiProApplication get() = RuntimeEnvironment.getApplication() as YiProApplication

    @Before
    fun startHost() {
        StandInCamera.start()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_WIFI_STATE
        )
        joinWifi("YDXJ_1234567")
        // As on a phone, the public Pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
    }

    @After
    fun clearSingletons() {
        val locator = ServiceLocator::class.java
        (field(locator, "cameraApi").get(null) as? com.welnovo.yipro.yiacitonapi.YiActionApi)?.disconnect()
        for (name in listOf("cameraApi", "fileManager", "cameraFiles", "thumbnailsManager")) field(locator, name).set(null, null)
        for (name in listOf("cachedCameraType", "cachedCameraInstance")) field(Camera::class.java, name).set(null, null)
        Camera.config = null
        field(EventBus::class.java, "defaultInstance").set(null, null)
        (field(FileProvider::class.java, "sCache").get(null) as MutableMap<*, *>).clear()
        YiProApplication.generatingScreenshots = false
        YiProApplication.cameraNetwork = null
        StandInCamera.reset()
    }

    private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

    fun joinWifi(ssid: String?) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid ?: WifiManager.UNKNOWN_SSID)
        shadowOf(wifi).setConnectionInfo(info)
    }

    /**
     * Runs the main looper and waits, as the phone would, until the condition holds.
     */
    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Lets queued work run for a while of the app's time. */
    fun runFor(ms: Long) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Connects and lets the replies to the connection's own requests arrive. */
    fun connectCamera() {
        Camera.current.connect()
        waitUntil { Camera.isConnected() && Camera.config != null }
        runFor(3000)
    }

    /** The texts the screen shows, banners included. */
    fun shownTexts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Taps the positive button of the dialog on screen. */
    fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runFor(100)
    }

    /** Lays a list out tall enough to hold every row. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 30000)
    }

    /** Clicks the shown view whose text is the given one, in the window's views or a dialog's. */
    fun clickText(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var view: View = find(root) ?: throw AssertionError("No view shows $text")
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
