package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

/**
 * Constants shared by every caller, so changing them affects all connections.
 */
object Yi2KConfig {
    val ipAddress = "192.168.42.1"
    val port = 7878
    val transportPort = 8787
}
