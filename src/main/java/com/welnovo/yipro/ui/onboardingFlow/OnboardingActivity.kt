/*
 * Runs a three-page onboarding pager and, alongside it, tries to put the phone on a camera's Wi-Fi
 * network and connect to the camera. startWifiScan is the entry point: it checks permissions,
 * connects at once if the current SSID already carries the camera prefix, and otherwise starts a
 * scan whose result comes back as an EventBus event. The scan handler joins the first matching
 * network, and the Wi-Fi change, camera connected and config events then move through connecting,
 * loading config and finishing the activity. wifiScanCallback and scanInProgress are shared
 * between starting a scan and the event handlers.
 */
package com.welnovo.yipro.ui.onboardingFlow

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.utilities.network.WifiConnector
import com.welnovo.yipro.utilities.network.events.WiFiChangedEvent
import com.welnovo.yipro.utilities.network.events.WifiScanEvent
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.events.CameraConnectedEvent
import com.welnovo.yipro.yiacitonapi.events.CameraDisconnectedEvent
import com.welnovo.yipro.yiacitonapi.events.ConfigEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnboardingActivity : BaseActivity() {
    private val wifiConnector: WifiConnector = ServiceLocator.getWifiConnector()
    private var sectionsPagerAdapter: SectionsPagerAdapter? = null
    private val yiPrefix = "YDXJ"
    private val permissionsRequestCode = 1
    private val viewPager: ViewPager by bindView(R.id.container)
    val button: Button by bindView(R.id.button)
    private val connectionContainer: LinearLayout by bindView(R.id.connection_container)
    private val connectionStatus: TextView by bindView(R.id.download_status)
    /**
     * Stops a second scan from starting while one is pending. It is cleared when a WifiScanEvent
     * arrives or when the not-found path runs.
     */
    private var scanInProgress = false

    /**
     * Holds the callback from the latest startWifiScan call. Each call replaces it, even with
     * null, so a retry made without a callback leaves no one to tell about a later failure. It is
     * invoked with false when no camera network is found or the scan fails.
     */
    private var wifiScanCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        val toolbar : Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }
        sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        viewPager.adapter = sectionsPagerAdapter

        button.setOnClickListener {
            // The one button works both as "next" and as "open Wi-Fi settings". Its mode is read
            // from its current label, which onPageSelected sets.
            if (button.text == getString(R.string.open_wifi_settings)) {
                openWifiSettings()
            } else {
                val nextTab = viewPager.currentItem + 1
                // It advances only while a page remains. With a count of 3, on page 2 nextTab is 3
                // and nothing happens.
                if (sectionsPagerAdapter!!.count > nextTab)
                    viewPager.setCurrentItem(nextTab, true)
            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Index 2 is the last of the three pages. Landing there puts the button in
                // settings mode and starts a scan. If no camera turns up, the user is warned and
                // one retry is scheduled 1000 ms later, with no callback.
                if (position == 2) {
                    button.text = getString(R.string.open_wifi_settings)
                    startWifiScan { result ->
                        if (!result) {
                            showWarning(
                                getString(R.string.warning),
                                getString(R.string.wifi_not_found)
                            )
                            executeAfter({ startWifiScan() }, 1000)
                        }
                    }
                } else {
                    button.text = getString(R.string.next)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The first scan runs at start-up. On a not-found result the status area is removed from
        // the layout (GONE), not just hidden.
        startWifiScan { result ->
            if (!result) {
                connectionContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The status container is shown first so the scanning and connecting paths stay visible. On
     * missing permissions it is made INVISIBLE and the method returns; onRequestPermissionsResult
     * restarts the scan once access is granted.
     */
    internal fun startWifiScan(callback: ((Boolean) -> Unit)? = null) {
        wifiScanCallback = callback
        connectionContainer.visibility = View.VISIBLE

        if (!checkPermissions()) {
            connectionContainer.visibility = View.INVISIBLE
            return
        }

        // A null SSID becomes an empty string, so the prefix test fails and the code falls through
        // to scanning.
        val ssid = wifiConnector.getCurrentSsid(this) ?: ""
        if (ssid.startsWith(yiPrefix, ignoreCase = true)) {
            connectCamera()
        } else {
            if (!scanInProgress) {
                // The first lambda shows the in-progress status and the second hides the status
                // area. The flag is set after the request so no further scans start until the
                // result event clears it.
                scanWifi({
                    showConnectionStatus(getString(R.string.wifi_scan_in_progress))
                },
                    {
                        connectionContainer.visibility = View.INVISIBLE
                    })
                scanInProgress = true
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs when the user comes back, for example from Wi-Fi settings. If the phone is
        // already on the camera's network, the onboarding closes.
        if (isConnectedToCameraWiFi())
            finish()
    }

    private fun handleWiFiScan(results: List<ScanResult>) {
        // Find cameras
        val cameras = results.filter { it.SSID.startsWith(yiPrefix, ignoreCase = true) }

        // No cameras found
        if (cameras.isEmpty()) {
            wifiScanCallback?.invoke(false)
            return
        }

        // Cameras found
        showConnectionStatus(getString(R.string.wifi_found))

        // Take the first camera
        val cameraSSID = cameras.firstOrNull()

        // Try to connect to camera
        if (cameraSSID != null) {
            // The connect result is not awaited here. Progress arrives later as a
            // WiFiChangedEvent, whose handler goes on to connectCamera.
            wifiConnector.connect(this, cameraSSID.SSID, getPassword())

            showConnectionStatus(getString(R.string.wifi_found_connection_in_progress))
        }
    }

    private fun getPassword(): String {
        return "1234567890"
    }

    /**
     * Clearing the flag lets a later startWifiScan run a new scan. Then the status is shown and
     * any registered callback gets false.
     */
    private fun handleWifiNotFound() {
        scanInProgress = false
        showConnectionStatus(getString(R.string.wifi_not_found))
        wifiScanCallback?.invoke(false)
    }

    private fun showConnectionStatus(msg: String) {
        connectionStatus.text = msg
    }

    private fun checkPermissions(): Boolean {
        val permissions: Array<String> = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE
        )
        // Both permissions are required. If either one is missing, both are requested together and
        // false is returned, and the flow resumes in onRequestPermissionsResult.
        return if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, permissions, permissionsRequestCode)
            false
        } else {
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionsRequestCode) {
            // Only the first grant result is checked, which is ACCESS_FINE_LOCATION in the order
            // the array was built in checkPermissions.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startWifiScan()
            } else {
                connectionContainer.visibility = View.INVISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_onboarding, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_open_wifi) {
            openWifiSettings()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread. The MAIN handlers
     * below run on the UI thread.
     */
    @Subscribe
    fun onEvent(event: WiFiChangedEvent) {
        if (isConnectedToCameraWiFi())
            connectCamera()
    }

    private fun connectCamera() {
        showConnectionStatus(getString(R.string.wifi_connected))
        // The status is updated at once, and the camera connection starts 1000 ms later. Its
        // outcome arrives as a CameraConnectedEvent or a CameraDisconnectedEvent.
        executeAfter({ Camera.current.connect() }, 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WifiScanEvent) {
        scanInProgress = false
        if (event.success) {
            event.scanResult?.let { handleWiFiScan(it) }
        } else {
            handleWifiNotFound()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: CameraConnectedEvent) {
        showConnectionStatus(getString(R.string.camera_connected))
        // Config loading starts 2000 ms after the connection. The ConfigEvent that follows
        // finishes the activity, which ends the onboarding.
        executeAfter({ Camera.current.loadConfig() }, 2000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: CameraDisconnectedEvent) {
        // A disconnect is handled like a failed scan: the scan flag is cleared, the not-found
        // status is shown and the callback gets false. Then a manual-connection warning is shown.
        handleWifiNotFound()
        showWarning(getString(R.string.connection_error),
            getString(R.string.please_connect_manually))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: ConfigEvent) {
        finish()
    }

    private fun openWifiSettings() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).apply {
            // FLAG_ACTIVITY_NEW_TASK starts the system Wi-Fi settings in its own task. onResume
            // checks the connection when the user returns.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    class PlaceholderFragment : Fragment() {
        companion object {
            private const val ARG_TITLE = "title"
            private const val ARG_IMAGE = "image"

            /**
             * The title and drawable resource id are put in the arguments bundle, which the
             * framework keeps when it recreates the fragment, rather than in fields.
             */
            fun newInstance(title: String, imageID: Int): PlaceholderFragment {
                val fragment = PlaceholderFragment()
                val args = Bundle()
                args.putString(ARG_TITLE, title)
                args.putInt(ARG_IMAGE, imageID)
                fragment.arguments = args
                return fragment
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(R.layout.fragment_onboarding, container, false)
            val textView: TextView = rootView.findViewById(R.id.sectionLabel)
            val imageView : ImageView = rootView.findViewById(R.id.imageView)
            textView.text = arguments?.getString(ARG_TITLE)
            // The image is set only when arguments exist. getInt returns 0 when the key is
            // missing.
            arguments?.let {
                val imageID = it.getInt(ARG_IMAGE)
                // From API 21 the theme-aware overload is used, with a null theme; older versions
                // fall back to the deprecated single-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imageView.setImageDrawable(resources.getDrawable(imageID, null))
                } else {
                    @Suppress("DEPRECATION")
                    imageView.setImageDrawable(resources.getDrawable(imageID))
                }
            }
            return rootView
        }
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * labels and images are parallel lists indexed by page position. getCount returns a fixed
         * 3, so both lists must keep at least three entries or getItem and getPageTitle will go
         * out of bounds.
         */
        private val labels: ArrayList<String> = arrayListOf(this@OnboardingActivity.getString(R.string.onboarding1),
            this@OnboardingActivity.getString(R.string.onboarding2),
            this@OnboardingActivity.getString(R.string.onboarding3))
        private val images: ArrayList<Int> = arrayListOf(R.drawable.onboarding1, R.drawable.onboarding2, R.drawable.onboarding3)

        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(labels[position], images[position])
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return labels[position]
        }

        override fun getCount(): Int {
            return 3
        }
    }
}
