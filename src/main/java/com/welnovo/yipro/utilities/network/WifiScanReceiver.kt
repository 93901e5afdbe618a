/*
 * Turns the platform's scan-finished broadcast into a WifiScanEvent on the default EventBus.
 */
package com.welnovo.yipro.utilities.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import com.welnovo.yipro.utilities.network.events.WifiScanEvent
import org.greenrobot.eventbus.EventBus

/**
 * Posts the results of each finished Wi-Fi scan.
 */
class WifiScanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra counts as success, so only an explicit false marks the results as not
        // updated.
        val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)
        // The results are read from WifiManager at broadcast time; the intent itself carries none.
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        EventBus.getDefault().post(WifiScanEvent(success, wifiManager.scanResults))
    }
}
