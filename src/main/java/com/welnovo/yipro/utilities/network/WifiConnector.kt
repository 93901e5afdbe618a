package com.welnovo.yipro.utilities.network

import android.content.Context

/**
 * The phone's Wi-Fi as the app needs it: which network it is on, and joining a camera's network.
 */
interface WifiConnector {
    /**
     * The SSID without quotes, or null while the phone is on no known network.
     */
    fun getCurrentSsid(context: Context): String?

    /**
     * True on a camera's network, whose SSID starts with "YDXJ".
     */
    fun isConnectedToCameraWifi(context: Context): Boolean

    /**
     * The DHCP server of the current network as a dotted IP; on the camera's network, the camera.
     */
    fun getRouterAddress(context: Context): String

    fun connect(context: Context, ssid: String, password: String)
}
