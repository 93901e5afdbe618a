/*
 * Posted by WifiScanReceiver, holding the success flag and whatever scanResults returned.
 */
package com.welnovo.yipro.utilities.network.events

import android.net.wifi.ScanResult

class WifiScanEvent(val success: Boolean, val scanResult: List<ScanResult>?)
