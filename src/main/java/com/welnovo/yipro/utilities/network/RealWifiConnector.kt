/*
 * Implements WifiConnector on the platform WifiManager. It reads the SSID from the connection info
 * and treats any SSID starting with YDXJ as a camera. It formats the gateway from dhcpInfo as a
 * dotted address, and it joins a network by adding a WPA configuration and then switching to it.
 */
package com.welnovo.yipro.utilities.network

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

class RealWifiConnector : WifiConnector {

    private fun wifiManager(context: Context) =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    override fun getCurrentSsid(context: Context): String? {
        val ssid = wifiManager(context).connectionInfo?.ssid ?: return null
        if (ssid == WifiManager.UNKNOWN_SSID) return null
        // WifiInfo reports a named SSID wrapped in double quotes; callers get it bare.
        return ssid.removeSurrounding("\"")
    }

    override fun isConnectedToCameraWifi(context: Context): Boolean =
        getCurrentSsid(context)?.startsWith("YDXJ", ignoreCase = true) ?: false

    override fun getRouterAddress(context: Context): String {
        // The address is stored little-endian: the lowest byte is the first part.
        val address = wifiManager(context).dhcpInfo?.gateway ?: 0
        return (0..3).joinToString(".") { ((address shr (it * 8)) and 0xFF).toString() }
    }

    override fun connect(context: Context, ssid: String, password: String) {
        val manager = wifiManager(context)
        val config = WifiConfiguration().apply {
            // WifiConfiguration expects SSID and key as quoted strings.
            SSID = "\"$ssid\""
            preSharedKey = "\"$password\""
        }
        val networkId = manager.addNetwork(config)
        // Dropping the current network before enableNetwork with disableOthers true, then
        // reconnect, moves the phone onto the new network.
        manager.disconnect()
        manager.enableNetwork(networkId, true)
        manager.reconnect()
    }
}
