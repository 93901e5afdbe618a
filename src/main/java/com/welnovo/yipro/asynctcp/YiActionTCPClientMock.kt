/*
 * Stands in for a TCP client without a socket. Connect and disconnect only flip a flag, writes are
 * passed to YiActionResponseMock, and reads return its next response. Every listener callback runs
 * synchronously on the caller's thread, so setListener must be called first.
 */
package com.welnovo.yipro.asynctcp

import com.welnovo.yipro.yiacitonapi.yiaction2k.utils.YiActionResponseMock

class YiActionTCPClientMock: TCPClient {
    private var connected = false
    private lateinit var listener: TCPClientListener

    override fun connect(){
        connected = true
        listener.connected(this)
    }
    override fun disconnect(){
        connected = false
        listener.disconnected(this)
    }
    override fun write(message: String){
        YiActionResponseMock.handleWrite(this, message)
        listener.messageSent(this, message)
    }

    override fun write(message: ByteArray){
        YiActionResponseMock.handleWrite(this, String(message))
        listener.messageSent(this, String(message))
    }

    override fun read(timeout:Int){
        listener.messageReceived(this, YiActionResponseMock.getNextResponse())
    }

    override fun isConnected() = connected

    override fun setListener(listener: TCPClientListener){
        this.listener = listener
    }
}
