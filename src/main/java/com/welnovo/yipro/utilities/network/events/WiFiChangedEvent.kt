/*
 * A marker with no data, posted by WifiChangedReceiver on each network state change.
 */
package com.welnovo.yipro.utilities.network.events

class WiFiChangedEvent
