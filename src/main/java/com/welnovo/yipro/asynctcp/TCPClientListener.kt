/*
 * Callbacks a TCP client uses to report connection changes, sent messages and received bytes.
 */
package com.welnovo.yipro.asynctcp

interface TCPClientListener {
    fun connected(tcpClient: TCPClient)
    fun disconnected(tcpClient: TCPClient, exception:Exception? = null)
    fun messageSent(tcpClient: TCPClient, msg:String)
    fun messageReceived(tcpClient: TCPClient, msg:ByteArray)
}
