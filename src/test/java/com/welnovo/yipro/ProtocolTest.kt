/*
 * Tests the camera command protocol at two levels. End-to-end tests talk to StandInCamera over TCP
 * and cover the token, config, clock, session takeover, notifications and lost connections. Other
 * tests build a YiActionApi on two ScriptedClients, push reply bytes in through messageReceived
 * and read back what the api wrote. listen registers the test object on EventBus, so its four
 * @Subscribe methods add events to the events list. scriptedApi first feeds replies to messages
 * 257 and 3, so later calls meet an api that has finished its opening exchange.
 */
package com.welnovo.yipro

import com.welnovo.yipro.asynctcp.AsyncTCPClient
import com.welnovo.yipro.asynctcp.TCPClient
import com.welnovo.yipro.asynctcp.TCPClientListener
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraCallback
import com.welnovo.yipro.yiacitonapi.events.CameraDisconnectedEvent
import com.welnovo.yipro.yiacitonapi.events.CameraIPNotFoundEvent
import com.welnovo.yipro.yiacitonapi.events.CameraStatusEvent
import com.welnovo.yipro.yiacitonapi.events.OtherDeviceConnectedEvent
import com.welnovo.yipro.yiacitonapi.events.PhotoCaptureReadyEvent
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.CameraCommandsRequestFactory
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.CardFreeSpaceCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetBatteryCommand
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInCamera
import java.net.NoRouteToHostException
import java.net.ServerSocket
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date

class ProtocolTest : AppTest() {
    private val events = ArrayList<Any>()

    @Subscribe fun on(event: OtherDeviceConnectedEvent) { events.add(event) }
    @Subscribe fun on(event: PhotoCaptureReadyEvent) { events.add(event) }
    @Subscribe fun on(event: CameraDisconnectedEvent) { events.add(event) }
    @Subscribe fun on(event: CameraStatusEvent) { events.add(event) }

    private fun listen() = EventBus.getDefault().register(this)

    /** A command connection whose replies the test writes. */
    private class ScriptedClient : TCPClient {
        val written = ArrayList<String>()
        override fun isConnected() = true
        override fun connect() {}
        override fun disconnect() {}
        override fun write(message: String) { written.add(message) }
        // Byte writes are stored as strings so tests can compare both kinds of write the same way.
        override fun write(message: ByteArray) { written.add(String(message)) }
        override fun read(timeout: Int) {}
        override fun setListener(listener: TCPClientListener) {}
    }

    private fun scriptedApi(): Pair<YiActionApi, ScriptedClient> {
        val client = ScriptedClient()
        // The second client is the api's transport connection, which
        // aRefusedUploadIsReportedAndSendsNoData reads back through transportTCPClient.
        val api = YiActionApi(client, ScriptedClient())
        // A reply to 257 with param 7, then a config reply with an empty param array.
        api.messageReceived(client, """{"rval":0,"msg_id":257,"param":7}""".toByteArray())
        api.messageReceived(client, """{"rval":0,"msg_id":3,"param":[]}""".toByteArray())
        return api to client
    }

    @Test
    fun connectingAsksATokenThenTheConfigAndSetsTheCameraClock() {
        connectCamera()
        assertEquals(257, StandInCamera.received.first().getInt("msg_id"))
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // A camera_clock starting with today's date shows that the app set the camera clock on
        // connect.
        waitUntil { StandInCamera.config["camera_clock"]!!.startsWith(today) }
        assertEquals("YDXJv22_1.5.6_build-20170905", Camera.configMap["sw_version"])
    }

    @Test
    fun anotherDeviceTakingTheSessionRenewsTheTokenAndWarns() {
        listen()
        connectCamera()
        // Lets the opening exchange finish before a second device appears.
        runFor(3000)
        Socket(StandInCamera.HOST, 7878).use { other ->
            other.getOutputStream().write("""{"msg_id":257}""".toByteArray())
            waitUntil { StandInCamera.received.count { it.getInt("msg_id") == 257 } >= 3 }
            // A command sent after the takeover is what makes the app notice the takeover and post
            // OtherDeviceConnectedEvent.
            Camera.current.getBatteryState()
            waitUntil { events.any { it is OtherDeviceConnectedEvent } }
        }
        // A fourth 257 shows that the app asked for a new token after being warned.
        assertTrue(StandInCamera.received.count { it.getInt("msg_id") == 257 } >= 4)
    }

    @Test
    fun batteryStateReachesItsCaller() {
        connectCamera()
        var battery: JSONObject? = null
        Camera.current.getBatteryState(object : YiActionCameraCallback { override fun handleResponse(json: JSONObject?) { battery = json } })
        waitUntil { battery != null }
        assertEquals(StandInCamera.battery, battery!!.getInt("param"))
    }

    @Test
    fun aReadThatMeetsTheEndOfStreamPassesOnOnlyTheBytesSent() {
        val received = ArrayList<ByteArray>()
        // Port 0 lets the system pick a free port for the server.
        ServerSocket(0).use { server ->
            val client = AsyncTCPClient(StandInCamera.HOST, server.localPort)
            client.setListener(object : TCPClientListener {
                override fun connected(tcpClient: TCPClient) {}
                override fun disconnected(tcpClient: TCPClient, exception: Exception?) {}
                override fun messageSent(tcpClient: TCPClient, msg: String) {}
                override fun messageReceived(tcpClient: TCPClient, msg: ByteArray) { received.add(msg) }
            })
            client.connect()
            // The server writes two bytes and closes, so the client's read meets end of stream;
            // only those two bytes may be passed on, not the rest of the read buffer.
            server.accept().use { it.getOutputStream().write("{}".toByteArray()) }
            waitUntil { client.isConnected() }
            client.read(2000)
            waitUntil { received.isNotEmpty() }
        }
        assertEquals("{}", String(received.single()))
    }

    @Test
    fun thumbnailRequestsUseTheThumbnailMessageAndMoviesAskForIdr() {
        // A thumbnail request uses message 0x0401, and for a movie it adds the type "idr".
        assertEquals(0x0401, CameraCommandsRequestFactory.getThumbCommand("YDXJ0001.jpg").getInt("msg_id"))
        assertEquals("idr", CameraCommandsRequestFactory.getThumbCommand("YDXJ0002.MP4").getString("type"))
    }

    @Test
    fun notificationsBecomeEventsAndALostConnectionIsReported() {
        listen()
        connectCamera()
        // The notification path is split into the file name YDXJ0042.jpg and the media directory
        // 100MEDIA.
        StandInCamera.notify("photo_taken", "/tmp/fuse_d/DCIM/100MEDIA/YDXJ0042.jpg")
        waitUntil { events.any { it is PhotoCaptureReadyEvent } }
        val photo = events.filterIsInstance<PhotoCaptureReadyEvent>().single()
        assertEquals("YDXJ0042.jpg", photo.fileName)
        assertEquals("100MEDIA", photo.mediaDir)
        StandInCamera.reset()
        waitUntil { events.any { it is CameraDisconnectedEvent } }
    }

    @Test
    fun objectsSplitAcrossReadsAreJoinedAndLeadingJunkIsDropped() {
        listen()
        val (api, client) = scriptedApi()
        // The first read holds two whole objects and the start of a third; the second read ends
        // the third, and the third read's leading "xy" is skipped before the fourth object, so all
        // four statuses arrive in order.
        api.messageReceived(client, "{\"msg_id\":7,\"type\":\"vf_stop\"}{\"msg_id\":7,\"type\":\"vf_start\"}{\"msg_id\":7,\"type\":\"streaming_start\",".toByteArray())
        api.messageReceived(client, "\"param\":\"on\"}".toByteArray())
        api.messageReceived(client, "xy{\"msg_id\":7,\"type\":\"streaming_stop\"}".toByteArray())
        assertEquals(listOf("vf_stop", "vf_start", "streaming_start", "streaming_stop"), events.filterIsInstance<CameraStatusEvent>().map { it.type })
    }

    @Test
    fun oneCommandIsInFlightAndOnlyItsMsgIdCompletesIt() {
        val (api, client) = scriptedApi()
        var free: JSONObject? = null
        api.executeCommand(object : CardFreeSpaceCommand() { override fun handleResponse(json: JSONObject) { free = json } })
        // The battery command queues behind the free-space command, which is still in flight.
        api.executeCommand(GetBatteryCommand())
        val sent = client.written.size
        // A msg_id 13 reply while msg_id 5 is in flight neither completes the free-space command
        // nor releases the queued one, so nothing new is written.
        api.messageReceived(client, """{"rval":0,"msg_id":13,"type":"battery","param":50}""".toByteArray())
        assertEquals(null, free)
        assertEquals(sent, client.written.size)
        // The matching msg_id 5 reply completes the first command, and only then is the battery
        // command, msg_id 13, written.
        api.messageReceived(client, """{"rval":0,"msg_id":5,"param":1000}""".toByteArray())
        assertEquals(1000, free!!.getInt("param"))
        assertEquals(13, JSONObject(client.written.last()).getInt("msg_id"))
    }

    @Test
    fun aWrongTokenRenewsItAndAnUnansweredCommandTimesOut() {
        val (api, client) = scriptedApi()
        var failed = false
        api.executeCommand(object : CardFreeSpaceCommand() { override fun handleError(error: Any?) { failed = true } })
        api.executeCommand(GetBatteryCommand())
        // rval -4 on the in-flight command makes the api write a bare 257 request.
        api.messageReceived(client, """{"rval":-4,"msg_id":5}""".toByteArray())
        assertEquals("""{"msg_id":257}""", client.written.last())
        // The command's timeout falls between 4800 and 5200 ms of test time: it has not failed
        // after the first run but has failed after the second.
        runFor(4800)
        assertEquals(false, failed)
        runFor(400)
        assertTrue(failed)
        // Once the first command times out, the queued battery command is sent.
        assertEquals(13, JSONObject(client.written.last()).getInt("msg_id"))
    }

    @Test
    fun aRefusedUploadIsReportedAndSendsNoData() {
        val (api, client) = scriptedApi()
        var result = ""
        api.uploadFile("autoexec.ash", "sleep 1".toByteArray(), { result = "sent" }, { result = "refused" })
        // A -27 reply to 1286 calls the refusal callback, and the transport client must not have
        // written any of the file data.
        api.messageReceived(client, """{"rval":-27,"msg_id":1286}""".toByteArray())
        assertEquals("refused", result)
        assertTrue((api.transportTCPClient as ScriptedClient).written.isEmpty())
    }

    @Test
    fun aClosedConnectionDropsTheTokenSoQueuedCommandsWaitForANewOne() {
        val (api, client) = scriptedApi()
        // A close with no exception drops the token, so the next command first writes a 257
        // request.
        api.disconnected(client, null)
        api.executeCommand(GetBatteryCommand())
        assertEquals("""{"msg_id":257}""", client.written.last())
    }

    @Test
    fun anUnreachableCameraIsReportedUntilAConnectionSucceeds() {
        val (api, client) = scriptedApi()
        api.disconnected(client, NoRouteToHostException())
        // NoRouteToHostException leaves a sticky CameraIPNotFoundEvent on EventBus, and a later
        // successful connection removes it.
        assertNotNull(EventBus.getDefault().getStickyEvent(CameraIPNotFoundEvent::class.java))
        api.connected(client)
        assertNull(EventBus.getDefault().getStickyEvent(CameraIPNotFoundEvent::class.java))
    }
}
