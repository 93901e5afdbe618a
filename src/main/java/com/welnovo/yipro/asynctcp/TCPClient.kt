/*
 * Operations a TCP client offers, with results reported through a listener.
 */
package com.welnovo.yipro.asynctcp

interface TCPClient{
    fun isConnected(): Boolean
    fun connect()
    fun disconnect()
    fun write(message: String)
    fun write(message: ByteArray)
    fun read (timeout:Int)
    fun setListener(listener: TCPClientListener)
}
