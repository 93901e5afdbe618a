package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

/**
 * Constants shared by every caller, so changing them affects all connections. The camera's address
 * can be set with the yipro.camera.ip system property.
 */
object Yi2KConfig {
    val ipAddress: String = System.getProperty("yipro.camera.ip", "192.168.42.1")
    val port = 7878
    val transportPort = 8787
}
