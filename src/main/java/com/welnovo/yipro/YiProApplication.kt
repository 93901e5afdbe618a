/*
 * Sets up app-wide state at process start: the ServiceLocator context, the custom scripts manager,
 * analytics, the file downloader's foreground notification, and Wi-Fi listeners. When a Wi-Fi
 * network becomes available, checkSSID polls until the SSID is known; a camera SSID records the
 * network and posts WiFiChangedEvent. This class is itself subscribed to that event and either
 * disconnects the current camera or reports the camera's address to analytics.
 */
package com.welnovo.yipro

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationCompat
import com.welnovo.yipro.models.scriptparams.CustomScriptsManager
import com.welnovo.yipro.utilities.network.WifiChangedReceiver
import com.welnovo.yipro.utilities.network.WifiConnector
import com.welnovo.yipro.utilities.network.WifiScanReceiver
import com.welnovo.yipro.utilities.network.events.WiFiChangedEvent
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.camera.IYiActionCamera
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.ForegroundServiceConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class YiProApplication : Application() {

    companion object {
        /**
         * Set by checkSSID to the Wi-Fi network whose SSID looks like a camera's; nothing here
         * clears it.
         */
        var cameraNetwork: Network? = null
        var generatingScreenshots = false
        var customScriptsManager: CustomScriptsManager? = null
    }

    /**
     * Taken at construction, before onCreate sets the locator's context; getWifiConnector does not
     * read that context.
     */
    private val wifiConnector: WifiConnector = ServiceLocator.getWifiConnector()
    private var analytics: GoogleAnalytics? = null

    private val wifiReceiver = WifiChangedReceiver()
    private val wifiScanReceiver = WifiScanReceiver()
    private var connectivityManager: ConnectivityManager? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            checkSSID(network)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Done first so later steps and any code using context-based ServiceLocator members find
        // it set.
        ServiceLocator.context = applicationContext
        customScriptsManager =
            CustomScriptsManager(
                applicationContext
            )
        analytics = GoogleAnalytics.getInstance(this)

        initFileDownloader()

        // Registers onEvent, so this object also receives the WiFiChangedEvent that checkSSID
        // posts.
        EventBus.getDefault().register(this)

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        registerWifiReceivers()
    }

    private fun initFileDownloader() {
        FileDownloader.setup(applicationContext)
        FileDownloader.getImpl().setMaxNetworkThreadCount(2)
        val notification =
            NotificationCompat.Builder(this, "Yi Pro")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getString(R.string.download_notification))
                .setContentTitle(getString(R.string.download_notification_title))
                .build()
        // Channel id and name match the channel given to the notification builder; the launcher
        // icon's resource id doubles as the notification id.
        val config =
            ForegroundServiceConfig.Builder()
                .notification(notification)
                .notificationChannelId("Yi Pro")
                .notificationChannelName("Yi Pro")
                .notificationId(R.mipmap.ic_launcher)
                .build()
        FileDownloader
            .setupOnApplicationOnCreate(this)
            .foregroundServiceConfig(config)
            .commit()
    }

    private fun registerWifiReceivers() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        registerReceiver(wifiReceiver, intentFilter)

        val intentScanFilter = IntentFilter()
        intentScanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        registerReceiver(wifiScanReceiver, intentScanFilter)

        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder()
        // Limits the callback to Wi-Fi networks, so checkSSID runs only when one becomes
        // available.
        request.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

        connectivityManager?.registerNetworkCallback(request.build(), networkCallback)
    }

    private fun checkSSID(network: Network) {
        val ssid = wifiConnector.getCurrentSsid(this)

        Log.d("WiFi", "Checking SSID: $ssid")

        // SSID may not be known yet right after the network appears; retry shortly
        if (ssid == null) {
            // Retries repeat every 500 ms with no limit until an SSID is returned, on the looper
            // of the thread running this check.
            Handler().postDelayed({ checkSSID(network) }, 500)
            return
        }

        // Matching is a case-insensitive substring test, so a reported SSID such as "ydxj_123456"
        // with surrounding quotes still counts as camera Wi-Fi.
        val isCameraWiFi = ssid.trim().contains("YDXJ", ignoreCase = true)
        Log.d("WiFi", "Is Camera WiFi: $isCameraWiFi")
        if (isCameraWiFi) {
            cameraNetwork = network
            Log.d("WiFi", "Binding SSID: $ssid")
            EventBus.getDefault().post(WiFiChangedEvent())
        }
    }

    override fun onTerminate() {
        super.onTerminate()

        // Both steps share one try block, so an exception from the first skips unregistering the
        // receiver; any exception is swallowed.
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
            unregisterReceiver(wifiReceiver)
        } catch (ignored: Exception) {
        }
    }

    fun getDefaultTracker(): Tracker {
        // Created lazily from the analytics set in onCreate; if analytics is null the tracker
        // stays null and the !! throws.
        if (tracker == null) {
            tracker = analytics?.newTracker(R.xml.global_tracker)
        }

        return tracker!!
    }

    private var tracker: Tracker? = null
    fun getYiActionApi(): YiActionApi = ServiceLocator.cameraAPI
    fun isConnectedToCameraWiFi(): Boolean {
        return wifiConnector.isConnectedToCameraWifi(applicationContext)
    }

    @Subscribe
    fun onEvent(event: WiFiChangedEvent) {
        // Off camera Wi-Fi the current camera is disconnected; on it, the router address becomes
        // the label of a UserTracking analytics event.
        if (!isConnectedToCameraWiFi()) {
            Camera.current.disconnect()
        } else {
            val cameraIP = wifiConnector.getRouterAddress(applicationContext)
            getDefaultTracker().send(
                HitBuilders.EventBuilder()
                    .setAction("Camera IP")
                    .setCategory("UserTracking")
                    .setLabel(cameraIP)
                    .build()
            )
        }
    }

    fun getYiActionCamera(): IYiActionCamera =
        Camera.current
}

/**
 * Reads the companion field once, on first access, and keeps that instance; access before onCreate
 * assigns it throws NullPointerException.
 */
val customScriptsManager: CustomScriptsManager by lazy {
    YiProApplication.customScriptsManager!!
}
