/*
 * Fake TCPClient backed by YiActionResponseMock instead of a socket: writes go to the mock, and
 * each read hands the mock's next response to the listener. setListener must run before connect,
 * disconnect or read, because the lateinit listener is otherwise unset.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.utils

import com.welnovo.yipro.asynctcp.TCPClient
import com.welnovo.yipro.asynctcp.TCPClientListener

class YiActionTCPClientMock : TCPClient {

    private var connected: Boolean = false
    private lateinit var listener: TCPClientListener

    override fun connect() {
        connected = true
        listener.connected(this)
    }

    override fun disconnect() {
        connected = false
        listener.disconnected(this)
    }

    override fun write(message: String) {
        YiActionResponseMock.handleWrite(this, message)
    }

    override fun write(message: ByteArray) {
        YiActionResponseMock.handleWrite(this, String(message))
    }

    override fun read(timeout: Int) {
        // The timeout is ignored, and the response is delivered synchronously on the calling
        // thread.
        listener.messageReceived(this, YiActionResponseMock.getNextResponse())
    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun setListener(listener: TCPClientListener) {
        this.listener = listener
    }
}
