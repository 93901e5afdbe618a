package com.welnovo.yipro.utilities.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welnovo.yipro.utilities.network.events.WiFiChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Each change of the Wi-Fi network state becomes a WiFiChangedEvent.
 */
class WifiChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventBus.getDefault().post(WiFiChangedEvent())
    }
}
