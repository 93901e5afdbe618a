/*
 * Runs a TCP client in which connect, write and disconnect are queued as commands and run one at a
 * time by a polling worker thread, while reads run on a separate HandlerThread. The connect
 * command opens the socket and assigns the streams that write and read later use, so read and
 * write need a successful connect first. The connected and connectionInProgress flags are shared
 * between the caller and the worker. Every outcome is reported to the listener by posting to the
 * main looper. setListener must be called before any command runs, since the listener is lateinit.
 */
package com.welnovo.yipro.asynctcp

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import com.welnovo.yipro.YiProApplication
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue

class AsyncTCPClient(
    var ip: String,
    var port: Int
) : TCPClient {

    internal val TAG = "AsyncTCPClient"
    private lateinit var socket: Socket
    private lateinit var listener: TCPClientListener
    internal lateinit var inputStream: InputStream
    internal lateinit var bufferIn: BufferedInputStream
    internal lateinit var bufferOut: OutputStream

    /**
     * Runs read jobs, so a blocking read never stalls the command queue.
     */
    private val handlerThread: HandlerThread = HandlerThread("handlerThread")
    private lateinit var handler: Handler
    /**
     * Any thread may add commands here, and the worker polls them in first-in, first-out order.
     */
    private var messageQueue: ConcurrentLinkedQueue<TCPCommand> = ConcurrentLinkedQueue<TCPCommand>()
    private var finish = false

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        // Worker that executes queued commands one after another
        object: Thread(){
            override fun run() {
                while (!finish) {
                    val command = messageQueue.poll()
                    command?.let {
                        it.getDesc()
                    }
                    command?.let {
                        it.execute()
                    }
                    // This sleep also follows a command that ran, so each queued command waits at
                    // least 10 ms after the one before it.
                    Thread.sleep(10)
                }
            }
        }.start()
    }

    override fun setListener(listener: TCPClientListener) {
        this.listener = listener
    }

    /**
     * These flags are volatile because the worker writes them and caller threads read them.
     */
    @Volatile internal var connected: Boolean = false
    @Volatile internal var connectionInProgress: Boolean = false

    override fun isConnected(): Boolean {
        return connected
    }

    override fun connect() {
        // A second connect is ignored while the first is still queued or once the socket is open.
        if (connectionInProgress || connected)
            return
        val connectTCPCommand = object : TCPCommand {
            override fun getDesc() {
                Log.d(TAG, "Connect command")
            }

            override fun execute() {
                try {
                    // Prefer the camera network's socket factory when it is available.
                    socket = YiProApplication.cameraNetwork?.socketFactory?.createSocket(ip, port)
                        ?: Socket(ip, port)
                    // This 500 ms timeout applies to reads until read() sets its own.
                    socket.soTimeout = 500
                    inputStream = socket.getInputStream()
                    bufferIn = BufferedInputStream(inputStream)
                    bufferOut = socket.getOutputStream()
                    Log.d(TAG, "Connected")
                    connectionInProgress = false
                    connected = true
                    onMainThread(Runnable { listener.connected(this@AsyncTCPClient) })
                } catch (e: Exception) {
                    // Socket errors and timeouts reset both flags and report the exception to the
                    // listener. Any other exception is rethrown on the worker thread.
                    when (e) {
                        is SocketException, is SocketTimeoutException -> {
                            connected = false
                            connectionInProgress = false
                            onMainThread(Runnable { listener.disconnected(this@AsyncTCPClient, e) })
                        }
                        else -> throw(e)
                    }
                }
            }
        }
        Log.d(TAG, "Connecting")
        // This is set before the command is enqueued, so a connect() call that arrives before the
        // worker runs it returns early.
        connectionInProgress = true
        messageQueue.add(connectTCPCommand)
    }

    override fun disconnect() {
        // A disconnect is only queued when connected, so a call made while a connect is still
        // pending is ignored.
        if (isConnected()) {
            val disconnectTCPCommand = object : TCPCommand {
                override fun getDesc() {
                    Log.d(TAG, "Disconnect command")
                }

                @Throws(IOException::class)
                override fun execute() {
                    socket.close()
                    connected = false

                    connectionInProgress = false
                    // No exception is passed here, so the listener's default null applies.
                    onMainThread(Runnable { listener.disconnected(this@AsyncTCPClient) })
                }
            }
            messageQueue.add(disconnectTCPCommand)

        }
    }

    override fun write(message: ByteArray) {
        val writeCommand = object : TCPCommand {
            override fun getDesc() {
                Log.d(TAG, "Write command")
            }

            @Throws(IOException::class)
            override fun execute() {
                try {
                    bufferOut.write(message)
                    Log.d(TAG, "Wrote: ${String(message)}")
                    onMainThread(
                        Runnable
                        {
                            listener.messageSent(
                                this@AsyncTCPClient,
                                String(message)
                            )
                        }
                    )
                } catch (e: SocketTimeoutException) {
                } catch (e: SocketException) {
                    // This queues a disconnect command behind the current one, rather than closing
                    // the socket right away.
                    disconnect()
                }
            }
        }
        Log.d(TAG, "Writing")
        messageQueue.add(writeCommand)
    }


    override fun write(message: String) {
        write(message.toByteArray())
    }

    internal var finishReading = false
    override fun read(timeout: Int) {
        // Posting to the handler thread makes back-to-back read calls run one after another.
        handler.post {
            finishReading = false
            try {
                // The timeout limits each single-byte read, so the loop ends after timeout ms with
                // no data.
                socket.soTimeout = timeout
            } catch (e: SocketException) {
                //If socket closed -> do nothing
            }
            // The 100 KiB cap (102400 bytes) is the most one read can deliver.
            val receivedMessageBuffer = ByteBuffer.allocate(100 * 1024)
            receivedMessageBuffer.clear()
            do {
                try {
                    val b = bufferIn.read()
                    if (b == -1) {
                        // The peer has closed the connection: no byte is stored, and it is closed
                        // here too, which reports the disconnect.
                        finishReading = true
                        // This queues a disconnect only when connected.
                        disconnect()
                    } else {
                        receivedMessageBuffer.put(b.toByte())
                    }
                    // Stops once the buffer is full, so the next put cannot overflow it.
                    if (!(receivedMessageBuffer.position() < receivedMessageBuffer.capacity()))
                        finishReading = true

                } catch (e: SocketTimeoutException) {
                    Log.d(TAG, e.toString())
                    finishReading = true
                } catch (e: SocketException) {
                    Log.d(TAG, e.toString())
                    finishReading = true
                }
            } while (!finishReading)
            finishReading = false
            // flip limits the buffer to the bytes stored. For example, 5 bytes read give a 5-byte
            // array.
            receivedMessageBuffer.flip()
            Log.d(TAG, "Finished reading and has ${receivedMessageBuffer.remaining()} bytes.")
            val messageByteArray = ByteArray(receivedMessageBuffer.remaining())
            receivedMessageBuffer.get(messageByteArray, 0, receivedMessageBuffer.remaining())
            // A read that times out with no data sends no callback.
            if (messageByteArray.size > 0) {
                Log.d(TAG, "Finished reading: ${String(messageByteArray)}")
                onMainThread(Runnable { listener.messageReceived(this@AsyncTCPClient, messageByteArray) })
            }
        }
    }

    /**
     * Listener callbacks always run on the main thread, whichever thread reports them.
     */
    internal fun onMainThread(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
