/*
 * Drives a camera's JSON control protocol over one TCP client and receives file bytes over a
 * second. Requests are queued and sent one at a time. runNextCommand sends nothing until the
 * command client is connected and a session token exists, puts the token into each request, then
 * waits for the reply with the same msg_id or a 5-second timeout. Incoming text is buffered and
 * split into JSON objects, which complete the pending command and are also posted on EventBus as
 * camera events. Thumbnail replies announce an MD5 sum, and transport bytes are collected until
 * their MD5 matches it, then decoded to a bitmap.
 */
package com.welnovo.yipro.yiacitonapi

import android.graphics.BitmapFactory
import android.os.Handler
import android.util.Log
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.asynctcp.TCPClient
import com.welnovo.yipro.asynctcp.TCPClientListener
import com.welnovo.yipro.utilities.extensions.md5
import com.welnovo.yipro.utilities.extensions.toHexString
import com.welnovo.yipro.yiacitonapi.events.CameraConnectedEvent
import com.welnovo.yipro.yiacitonapi.events.CameraEventFactory
import com.welnovo.yipro.yiacitonapi.events.CameraIPNotFoundEvent
import com.welnovo.yipro.yiacitonapi.events.OtherDeviceConnectedEvent
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.CreateFileCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetConfigCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetThumbCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.YiApiCommand
import java.io.ByteArrayOutputStream
import java.net.NoRouteToHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentLinkedQueue
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class YiActionApi(val tcpClient: TCPClient, val transportTCPClient: TCPClient) : TCPClientListener {

    /**
     * A value of -1 means there is no session. runNextCommand then requests a token instead of
     * sending, and losing the command client resets the value to -1.
     */
    var token = -1
    var mediaDirectories: List<String> = emptyList()

    private val commandsQueue = ConcurrentLinkedQueue<YiApiCommand>()
    private var currentCommand: YiApiCommand? = null
    /**
     * Holds the msg_id of the request in flight, or 0 when idle. Replies and timeouts are matched
     * against it.
     */
    private var currentCommandID: Int? = 0
    /**
     * Holds received text that has not yet parsed into complete JSON objects. A partial object
     * waits here across reads.
     */
    private var jsonStringBuffer = ""
    private val transportBuffer = ByteArrayOutputStream()
    /**
     * Holds the MD5 sums announced by thumbnail replies whose bytes are still expected on the
     * transport client.
     */
    private var expectedMd5Sums = HashSet<String>()
    /**
     * Maps each announced MD5 sum to the thumbnail command that receives the decoded image.
     */
    private var waitingFileCommand = HashMap<String, GetThumbCommand>()

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so polling and
     * timeouts run on that thread.
     */
    private val handler = Handler()
    /**
     * Kept separate so cleanCurrentCommand can drop every pending timeout without stopping the
     * read loop.
     */
    private val commandTimeoutHandler = Handler()

    private val TAG = "YiActionAPI"

    fun executeCommand(command: YiApiCommand) {

        val JSON = command.getRequest().toString()

        commandsQueue.add(command)

        Log.d(TAG + "Command", "Adding command to Q: $JSON")

        runNextCommand()
    }

    private fun hasCommand(command: YiApiCommand): Boolean {

        if (currentCommand is GetThumbCommand) {
            return commandsQueue.any { it is GetThumbCommand }

        } else {
            return commandsQueue.any { it.getRequest().toString() == command.getRequest().toString() }
        }
    }

    /**
     * The camera-side path is the name placed under /tmp/fuse_d/. successHandler runs as soon as
     * the bytes are handed to the transport client, not after the camera acknowledges them.
     */
    fun uploadFile(filename: String, bytes: ByteArray, successHandler: (() -> Unit)? = null, errorHandler: (() -> Unit)? = null) {
        val filenameWithPath = "/tmp/fuse_d/$filename"
        executeCommand(object: CreateFileCommand(filenameWithPath, bytes) {
            override fun handleResponse(JSON: JSONObject) {

                // The payload goes on the data channel only after the create request has been
                // accepted; a negative rval is reported as an error.
                if (JSON.optInt("rval") < 0) {
                    errorHandler?.invoke()
                    return
                }
                transportTCPClient.write(bytes)

                successHandler?.invoke()
            }

            override fun handleError(error: Any?) {
                errorHandler?.invoke()
            }
        })
    }

    fun connect() {
        if (!tcpClient.isConnected()) {
            tcpClient.connect()
        }
    }

    fun disconnect() {

        // Closing both clients leads disconnected() to reset the token and the transport state for
        // the command client.
        tcpClient.disconnect()
        transportTCPClient.disconnect()
    }

    private fun runNextCommand() {

        // The order matters. Nothing is sent while offline. Without a token, only the token
        // request goes out and the queue waits until the token reply reruns this through
        // fetchCameraConfig. Only one command is ever in flight.
        if (!tcpClient.isConnected()) { return }

        if (token == -1) {
            requestToken()
            return
        }

        if (currentCommand != null) { return }

        currentCommand = commandsQueue.poll()

        if (currentCommand != null) {
            val JSON = currentCommand?.getRequest()
            currentCommandID = JSON?.getInt("msg_id")

            Log.d(TAG + "Command", "Running command ${currentCommandID}: ${JSON?.toString()}")

            // The session token is added to the request just before it is written, so queued
            // requests never need to know it.
            if (token != -1 && JSON != null) JSON.put("token", token)
            tcpClient.write(JSON.toString())
            tcpClient.read(200)
        }

        val command = currentCommand

        if(command != null) {

            // A command that expects no reply finishes at once, which recursively sends the next
            // queued one. Any other command arms a 5000 ms timeout bound to its msg_id.
            if (!command.needsResponse()) {
                cleanCurrentCommand()
            } else {
                val timeout = getCommandTimeout(currentCommandID!!)
                commandTimeoutHandler.postDelayed(timeout, 5000)
            }
        }
    }

    private fun cleanCurrentCommand() {

        Log.d(TAG + "Command", "Finished command: ${currentCommandID}")

        currentCommand = null
        currentCommandID = 0
        // Removing the pending timeout here stops it from firing against the next command.
        commandTimeoutHandler.removeCallbacksAndMessages(null)
        runNextCommand()
    }

    override fun messageReceived(tcpClient: TCPClient, msg: ByteArray) {

        // The client that delivered the bytes decides whether they are parsed as JSON text or as
        // file data.
        if (tcpClient == this.tcpClient) readCommand(msg)
        if (tcpClient == this.transportTCPClient) readTransport(msg)
    }

    override fun messageSent(tcpClient: TCPClient, msg: String) {

    }

    fun cleanTransport() {
        transportBuffer.reset()
    }

    /**
     * Each chunk is appended, and the MD5 of everything buffered so far is recomputed. Until it
     * equals an announced sum, another read is requested. On a match the bytes are decoded
     * (decodeByteArray yields null for undecodable data) and passed to the waiting command. The
     * buffer is then reset for the next file.
     */
    private fun readTransport(data: ByteArray) {

        transportBuffer.write(data)

        val bytes = transportBuffer.toByteArray()

        val md5 = bytes.md5()

        Log.d("MD5", md5)

        Log.d("MD5", bytes.size.toString())
        Log.d("MD5", bytes.toHexString())

        if (expectedMd5Sums.contains(md5)) {

            val command = waitingFileCommand[md5]
            command?.let {
                val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                command.fileHandler.invoke(image)
            }

            expectedMd5Sums.remove(md5)
            transportBuffer.reset()
        } else {
            startReadingTransport()
        }
    }

    private fun readCommand(data: ByteArray) {

        val data = String(data, Charsets.UTF_8)
        Log.d(TAG, data)

        jsonStringBuffer += data

        readJsonBuffer()
    }

    /**
     * Example: the buffer {"a":1}{"b": becomes {"a":1}jsonDelimiter{"b":, which splits into
     * {"a":1} and {"b":. The first parses, is handled and removed. The second fails but starts
     * with a brace, so it stays. After the markers are stripped, {"b": remains for the next read.
     */
    private fun readJsonBuffer() {
        jsonStringBuffer = jsonStringBuffer.replace("}{", "}jsonDelimiter{")

        for (jsonString in jsonStringBuffer.split("jsonDelimiter")) {
            try {
                val json = JSONObject(jsonString)

                jsonStringBuffer = jsonStringBuffer.replace(jsonString, "")
                handleJSON(json)
            } catch (e: JSONException) {
                Log.e(TAG, jsonStringBuffer)
                e.printStackTrace()

                // An object that is only cut short stays in the buffer for the next read; only text
                // with junk before its object is cleaned.
                (if (jsonString.startsWith("{")) null else tryToClean(jsonString))?.let {

                    jsonStringBuffer = jsonStringBuffer.replace(jsonString, "")
                    try {
                        handleJSON(it)
                    } catch (e: JSONException) {
                        // do nothing
                    }
                }
            }
        }

        jsonStringBuffer = jsonStringBuffer.replace("jsonDelimiter", "")
    }

    /**
     * Failed single-character drops are counted across all tryToClean calls. The count resets only
     * when it reaches maxError, and at that point the buffer is cleared and the command client is
     * disconnected.
     */
    private var errorCounter = 0
    private val maxError = 10

    // Drops leading characters one by one until the rest parses as JSON
    private fun tryToClean(json: String): JSONObject? {

        // This is the base case: once every character has been dropped, nothing is left to parse.
        if (json.isEmpty()) return null

        try {
            return JSONObject(json.substring(1))
        } catch (exception: JSONException) {
            errorCounter++
            if (errorCounter >= maxError) {
                Log.d(TAG, "Unknown response: $jsonStringBuffer")
                Log.d(TAG, "Clearing buffer...")
                jsonStringBuffer = ""
                errorCounter = 0

                tcpClient.disconnect()
                return null
            }

            return tryToClean(json.substring(1))
        }
    }

    private fun handleJSON(JSON: JSONObject) {

        // An rval of -4 triggers a fresh token request and returns early. The reply does not
        // complete the current command, which then ends through its timeout unless another reply
        // carries its msg_id.
        if (JSON.has("rval") && JSON.getInt("rval") == -4) {
            requestToken()
            return
        }

        val messageProcessed = JSON.getInt("msg_id")

        // 257 is the msg_id that requestToken sends. The token is taken from param even when rval
        // is -3, which only adds the other-device event. fetchCameraConfig then queues a config
        // read and restarts the queue.
        if (messageProcessed == 257) {

            if (JSON.getInt("rval") == -3) otherDeviceConnected()

            token = JSON.getInt("param")

            fetchCameraConfig()
            return
        }

        // A reply with rval 0 and msg_id 1025 or 1026, while a thumbnail command is running,
        // registers its md5sum and starts reading the transport. If md5sum is missing, fileHandler
        // gets null. In both cases the command still completes below.
        if ((messageProcessed == 1026 || messageProcessed == 1025) && currentCommand is GetThumbCommand && JSON.optInt("rval") == 0) {
            try {
                val md5sum = JSON.getString("md5sum")

                expectedMd5Sums.add(md5sum)

                val command = currentCommand as GetThumbCommand
                waitingFileCommand[md5sum] = command

                startReadingTransport()
            } catch (e: Exception) {
                (currentCommand as GetThumbCommand).fileHandler.invoke(null)
            }
        }

        handleCameraMessage(messageProcessed, JSON)

        // Only the reply whose msg_id equals the one in flight completes the command, and other
        // replies only become events. A JSONException thrown by the handler is logged, and the
        // command still completes.
        if (currentCommandID == messageProcessed) {

            Log.d(TAG + "Command", "Command ${currentCommandID} received response: ${currentCommand?.getRequest().toString()}")

            try {
                currentCommand?.handleResponse(JSON)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            cleanCurrentCommand()
            runNextCommand()
        }
    }

    private fun otherDeviceConnected() {
        EventBus.getDefault().post(OtherDeviceConnectedEvent())
    }

    private fun handleCameraMessage(msgID: Int, JSON: JSONObject) {

        val event = CameraEventFactory.get(msgID, JSON)
        Log.d(TAG, "Camera message: ${JSON.toString()}")

        if (event != null) {

            Log.d(TAG, "Camera message handled with event: ${event.toString()}")

            EventBus.getDefault().post(event)
        }
    }

    private fun requestToken() {
        val json = JSONObject()
        json.put("msg_id", 257)

        tcpClient.write(json.toString())
        tcpClient.read(500)
    }

    override fun disconnected(tcpClient: TCPClient, exception: Exception?) {

        if (exception != null) {
            Log.e(TAG, exception.toString())
        }

        // Only losing the command channel clears file state, the session token and polling.
        if (tcpClient == this.tcpClient) {
            // Resetting the token makes the next runNextCommand ask for a new one. clearTransport
            // also disconnects the transport client and forgets every announced file.
            token = -1
            clearTransport()
            stopReadingData()
            EventBus.getDefault().post(CameraEventFactory.getDisconnectedEvent())
        }

        if (exception is NoRouteToHostException) {
            // The event is posted sticky so that later subscribers still see it. connected()
            // removes it once the command client connects again.
            EventBus.getDefault().postSticky(CameraIPNotFoundEvent())
        }
    }

    override fun connected(tcpClient: TCPClient) {

        // A command-client connection starts the session: it requests a token, optionally sets the
        // camera time, starts polling and opens the transport client.
        if (tcpClient == this.tcpClient) {
            EventBus.getDefault().removeStickyEvent(CameraIPNotFoundEvent::class.java)
            requestToken()

            setDate()

            startReadingData()

            if (!transportTCPClient.isConnected()) {
                transportTCPClient.connect()
            }
        }

        // This event is posted when either client connects, including the transport client.
        EventBus.getDefault().post(CameraConnectedEvent())
    }

    private fun setDate() {

        if (!ServiceLocator.settingsManager.isSetTimeInCameraEnabled()) return

        // The pattern separates the time fields with hyphens, not colons.
        val currentDate = SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(Date())

        Camera.current.updateCameraConfig("camera_time", currentDate)
    }

    fun fetchCameraConfig() {

        val command = object : GetConfigCommand() {
            override fun handleResponse(JSON: JSONObject) {
                // A reply without param leaves the previous Camera.config untouched.
                if (JSON.has("param")) {

                    val config = JSON.getJSONArray("param")
                    Camera.config = config
                }
            }
        }

        executeCommand(command)
    }

    // READ LOOP

    private val readData = Runnable { startReadingData() }
    private val readTransport = Runnable { startReadingTransport() }

    private fun stopReadingData() {
        handler.removeCallbacks(readData)
        handler.removeCallbacks(readTransport)
    }

    private fun clearTransport() {
        transportTCPClient.disconnect()
        transportBuffer.reset()
        expectedMd5Sums.clear()
        waitingFileCommand.clear()
    }

    private fun startReadingData() {
        if (tcpClient.isConnected()) {
            tcpClient.read(100)
        }
        // The method reposts itself every 1000 ms, even while disconnected, until stopReadingData
        // removes it.
        handler.postDelayed(readData, 1000)
    }

    private fun startReadingTransport() {
        // Each call issues a single read and does not reschedule. handleJSON starts it when a file
        // is announced, and readTransport calls it again while the file is incomplete.
        if (transportTCPClient.isConnected()) {
            transportTCPClient.read(200)
        }
    }

    /**
     * Returns a closure that captures msgID. It acts only if that command is still in flight: it
     * reports an error with null and then advances the queue.
     */
    private fun getCommandTimeout(msgID: Int): () -> Unit = {
        if (currentCommandID == msgID) {

            Log.d(TAG + "Command", "Timeouted command: $currentCommandID")
            currentCommand?.handleError(null)
            cleanCurrentCommand()
        }
    }
}
