// Stand-in for the Wi-Fi action camera (a device): a small server on 127.0.0.1 that speaks the
// camera's JSON protocol on port 7878, takes and sends file bytes on 8787 and serves the card's
// files over HTTP on port 80. Every answer is computed from its state: the config, the files on
// its card, the recording and the session token.
package standin

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

object StandInCamera {
    const val HOST = "127.0.0.1"
    private const val CARD = "/tmp/fuse_d/"
    private const val MEDIA = "DCIM/100MEDIA/"
    private const val TOTAL_KB = 64_000_000

    class CardFile(val bytes: ByteArray, val date: Date = Date())

    val config = LinkedHashMap<String, String>()
    /** Every file on the card by its path under /tmp/fuse_d/, such as "DCIM/100MEDIA/YDXJ0001.jpg". */
    val card = LinkedHashMap<String, CardFile>()
    /** Every request the app sent, in order. */
    val received = ArrayList<JSONObject>()
    var recordingSince: Long? = null
        private set
    /**
     * The battery level stays at this value unless a test sets it, whereas a real camera's charge
     * falls as it runs.
     */
    var battery = 85

    private val choices = mapOf(
        "system_mode" to listOf("capture", "record"),
        "rec_mode" to listOf("record", "record_timelapse"),
        "capture_mode" to listOf("precise quality", "precise quality cont.", "burst quality", "precise self quality"),
        "video_resolution" to listOf("1920x1080 60P 16:9", "1920x1080 30P 16:9", "1280x720 60P 16:9"),
        "video_standard" to listOf("PAL", "NTSC"),
        "video_rotate" to listOf("off", "on"),
        "warp_enable" to listOf("off", "on"),
        "burst_capture_number" to listOf("3 p / s", "5 p / s", "7 p / s", "7 p / 2s"),
        "precise_selftime" to listOf("3s", "5s", "10s", "15s"),
        "precise_cont_time" to listOf("0.5 sec", "1.0 sec", "2.0 sec", "5.0 sec", "10.0 sec", "30.0 sec", "60.0 sec"),
        "timelapse_video" to listOf("off", "0.5", "1", "2", "5", "10", "30", "60"),
        "timelapse_video_duration" to listOf("off", "6s", "8s", "10s", "20s", "30s", "60s", "120s"),
        "buzzer_volume" to listOf("high", "low", "mute")
    )
    private val readOnly = setOf("product_name", "sw_version", "hw_version", "serial_number", "app_status", "sd_card_status", "sdcard_need_format")

    private var token = 0
    private var session: Socket? = null
    private var dataSocket: Socket? = null
    private val dataOut: OutputStream? get() = dataSocket?.getOutputStream()
    private val pendingUploads = LinkedBlockingQueue<JSONObject>()
    private var fileCounter = 1
    private var started = false

    /**
     * Starts the servers once per process; later calls only reset the camera.
     */
    @Synchronized
    fun start(productName: String = "YDXJ 2", firmware: String = "YDXJv22_1.5.6_build-20170905") {
        reset(productName, firmware)
        if (started) return
        started = true
        val address = InetAddress.getByName(HOST)
        val commands = ServerSocket(7878, 8, address)
        val data = ServerSocket(8787, 8, address)
        thread { while (true) { val socket = commands.accept(); thread { serveCommands(socket) } } }
        thread { while (true) { val socket = data.accept(); thread { serveData(socket) } } }
        HttpServer.create(InetSocketAddress(address, 80), 8).apply {
            createContext("/DCIM/") { exchange ->
                val file = synchronized(this@StandInCamera) { card[exchange.requestURI.path.removePrefix("/")] }
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
                    val from = range?.getOrNull(0)?.toIntOrNull() ?: 0
                    val to = range?.getOrNull(1)?.toIntOrNull() ?: (file.bytes.size - 1)
                    val body = file.bytes.copyOfRange(from, minOf(to, file.bytes.size - 1) + 1)
                    if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $from-${from + body.size - 1}/${file.bytes.size}")
                    exchange.responseHeaders.add("Content-Type", "application/octet-stream")
                    exchange.sendResponseHeaders(if (range != null) 206 else 200, body.size.toLong())
                    exchange.responseBody.write(body)
                }
                exchange.close()
            }
            start()
        }
    }

    @Synchronized
    fun reset(productName: String = "YDXJ 2", firmware: String = "YDXJv22_1.5.6_build-20170905") {
        session?.close()
        session = null
        dataSocket?.close()
        dataSocket = null
        config.clear()
        config.putAll(linkedMapOf(
            "product_name" to productName, "sw_version" to firmware, "hw_version" to "YDXJ_V22",
            "serial_number" to "Z22L123456789", "app_status" to "idle", "sd_card_status" to "insert",
            "sdcard_need_format" to "no-need", "camera_clock" to "2026-12-17 10:30:00",
            "wifi_ssid" to "YDXJ_1234567", "wifi_password" to "1234567890",
            // Every other setting that the app's option lists name, each with a plain value.
            "system_default_mode" to "capture", "auto_low_light" to "on", "auto_power_off" to "off",
            "led_mode" to "all enable", "meter_mode" to "center", "screen_auto_lock" to "off", "mic_level" to "off",
            "support_flat_color" to "off", "support_sharpness" to "off", "support_fov" to "off", "support_iso" to "off",
            "support_wb" to "off", "buzzer_ring" to "on", "sound_effect" to "off", "video_stamp" to "off",
            "video_quality" to "S.Fine", "iq_video_wb" to "off", "iq_video_ev" to "off", "video_flat_color" to "off",
            "video_sharpness" to "off", "slow_motion_rate" to "off", "slow_motion_res" to "off",
            "photo_size" to "16M (4608x3456 4:3)", "photo_stamp" to "off", "photo_quality" to "S.Fine",
            "iq_photo_wb" to "off", "iq_photo_shutter" to "off", "iq_photo_iso_min" to "off", "iq_photo_iso" to "off",
            "photo_flat_color" to "off", "photo_sharpness" to "off", "piv_enable" to "off", "dual_stream_status" to "off",
            "streaming_status" to "off", "precise_cont_capturing" to "off", "support_auto_low_light" to "off",
            "precise_self_remain_time" to "off", "dewarp_support_status" to "off", "eis_support_status" to "off",
            "rec_audio_support" to "off", "protune" to "off", "restore_wifi" to "off", "wifi_mode" to "off",
            "restore_bt" to "off", "iq_eis_enable" to "off", "loop_rec_duration" to "off", "video_mute_set" to "off",
            "iq_video_iso" to "off", "long_shutter_define" to "off", "iq_photo_ev" to "off",
            "capture_default_mode" to "precise quality", "emergency_file_backup" to "on",
            "start_wifi_while_booted" to "on", "preview_status" to "on", "osd_enable" to "on", "save_log" to "on",
            "video_output_dev_type" to "hdmi", "loop_record" to "on"))
        choices.forEach { (key, values) -> config[key] = values[0] }
        card.clear()
        card[MEDIA + "YDXJ0001.jpg"] = CardFile(picture(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-16 09:15:00")!!)
        received.clear()
        pendingUploads.clear()
        recordingSince = null
        fileCounter = 2
    }

    /** Sends a notification (msg_id 7) of the given type to the connected app. */
    @Synchronized
    fun notify(type: String, param: String? = null) {
        send(JSONObject().put("msg_id", 7).put("type", type).apply { param?.let { put("param", it) } })
    }

    @Synchronized
    fun file(path: String): ByteArray? = card[path.removePrefix(CARD)]?.bytes

    private fun thread(body: () -> Unit) = Thread { try { body() } catch (e: Exception) { } }.apply { isDaemon = true; start() }

    private fun serveCommands(socket: Socket) {
        val input = socket.getInputStream()
        while (true) {
            val request = readObject(input) ?: break
            synchronized(this) {
                received.add(request)
                answer(socket, request)
            }
        }
        synchronized(this) { if (session == socket) session = null }
        socket.close()
    }

    /** Reads one JSON object by counting braces outside strings; null at the end of the stream. */
    private fun readObject(input: InputStream): JSONObject? {
        val text = StringBuilder()
        var depth = 0
        var quoted = false
        while (true) {
            val c = input.read()
            if (c == -1) return null
            val ch = c.toChar()
            if (depth == 0 && ch != '{') continue
            text.append(ch)
            if (ch == '"' && text.length > 1 && text[text.length - 2] != '\\') quoted = !quoted
            if (!quoted && ch == '{') depth++
            if (!quoted && ch == '}' && --depth == 0) return JSONObject(text.toString())
        }
    }

    private fun answer(socket: Socket, request: JSONObject) {
        val id = request.getInt("msg_id")
        val reply = JSONObject().put("msg_id", id)
        if (id == 257) {
            // A new connection starts a new session with a new token; a second app takes the
            // session over and is told that another device was connected.
            val other = session != null && session != socket && !session!!.isClosed
            if (session != socket) token++
            session = socket
            write(socket, reply.put("rval", if (other) -3 else 0).put("param", token))
            return
        }
        if (socket != session || request.optInt("token", -1) != token) {
            write(socket, reply.put("rval", -4))
            return
        }
        val param = request.optString("param")
        var after: (() -> Unit)? = null
        reply.put("rval", 0)
        when (id) {
            3 -> reply.put("param", JSONArray(config.map { JSONObject().put(it.key, it.value) }))
            2 -> {
                val key = request.getString("type")
                when {
                    key == "dev_reboot" -> { session = null; socket.close(); return }
                    // The stored clock keeps the last value set here and never advances with time,
                    // unlike a real camera's clock; only the time part has its dashes turned into
                    // colons.
                    key == "camera_time" -> config["camera_clock"] = param.substringBefore(' ') + " " + param.substringAfter(' ').replace('-', ':')
                    key in readOnly || !config.containsKey(key) || (choices[key]?.contains(param) == false) -> reply.put("rval", -9)
                    else -> config[key] = param
                }
                reply.put("type", key).put("param", param)
            }
            9 -> reply.put("param", param).put("permission", if (param in readOnly) "readonly" else "settable")
                .put("options", JSONArray(choices[param] ?: emptyList<String>()))
            5 -> {
                // The card's size is the fixed TOTAL_KB, and usage counts only the bytes held in
                // card, integer-divided by 1000 (one 1,500-byte file counts as 1), whereas a real
                // camera reports its inserted card.
                val used = card.values.sumOf { it.bytes.size } / 1000
                reply.put("type", request.optString("type")).put("param", if (request.optString("type") == "total") TOTAL_KB else TOTAL_KB - used)
            }
            4 -> { card.clear(); config["sdcard_need_format"] = "no-need" }
            13 -> reply.put("type", "battery").put("param", battery)
            259, 260, 261, 1283 -> {}
            513 -> when {
                config["sdcard_need_format"] == "need" -> reply.put("rval", -27)
                recordingSince != null || config["system_mode"] != "record" -> reply.put("rval", -14)
                else -> {
                    recordingSince = System.currentTimeMillis()
                    config["app_status"] = "record"
                    after = { notify("start_video_record") }
                }
            }
            514 -> if (recordingSince == null) reply.put("rval", -14) else {
                recordingSince = null
                config["app_status"] = "idle"
                val movie = newFile("MP4", video())
                card[movie.replace(".MP4", ".THM")] = CardFile(picture())
                after = { notify("video_record_complete", CARD + movie) }
            }
            515 -> reply.put("param", recordingSince?.let { ((System.currentTimeMillis() - it) / 1000).toInt() } ?: 0)
            769 -> if (config["sdcard_need_format"] == "need") reply.put("rval", -27) else after = capture()
            770 -> after = { notify("precise_cont_complete", CARD + newFile("jpg", picture())) }
            1025, 1026 -> {
                val file = card[param.removePrefix(CARD)]
                if (file == null || file.bytes.isEmpty()) reply.put("rval", -21) else {
                    reply.put("size", file.bytes.size).put("md5sum", md5(file.bytes)).put("type", "thumb")
                    after = { dataOut?.write(file.bytes); dataOut?.flush() }
                }
            }
            1281 -> if (card.remove(param.removePrefix(CARD)) == null) reply.put("rval", -1)
            1282 -> reply.put("listing", listing(param))
            1286 -> if (request.optInt("size") == 0) card[param.removePrefix(CARD)] = CardFile(ByteArray(0)) else pendingUploads.put(request)
            else -> reply.put("rval", -23)
        }
        write(socket, reply)
        after?.invoke()
    }

    private fun capture(): () -> Unit {
        val mode = config["capture_mode"]
        if (mode == "precise quality cont.") return { notify("start_photo_capture") }
        val files = (1..(if (mode == "burst quality") 3 else 1)).map { newFile("jpg", picture()) }
        val type = if (mode == "burst quality") "burst_complete" else "photo_taken"
        return { notify("start_photo_capture"); notify(type, CARD + files.last()) }
    }

    private fun listing(param: String): JSONArray {
        val path = param.substringBefore(" ").removePrefix(CARD)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return if (param.contains("-S")) {
            JSONArray(card.filterKeys { it.substringBeforeLast('/') + "/" == path }.map { (name, file) ->
                JSONObject().put(name.substringAfterLast('/'), "${file.bytes.size} bytes|${format.format(file.date)}")
            })
        } else {
            JSONArray(card.keys.filter { it.startsWith(path) }.map { it.removePrefix(path).substringBefore('/') + "/" }
                .filter { it.length > 1 && !it.contains('.') }.distinct().map { JSONObject().put(it, format.format(Date())) })
        }
    }

    private fun newFile(extension: String, bytes: ByteArray): String {
        val name = MEDIA + "YDXJ%04d.%s".format(fileCounter++, extension)
        card[name] = CardFile(bytes)
        return name
    }

    /** Takes the bytes of each announced upload from the app's one data connection. */
    private fun serveData(socket: Socket) {
        synchronized(this) {
            dataSocket?.close()
            dataSocket = socket
        }
        val input = socket.getInputStream()
        while (socket == dataSocket) {
            val upload = pendingUploads.poll(100, TimeUnit.MILLISECONDS) ?: continue
            val buffer = ByteArrayOutputStream()
            while (buffer.size() < upload.getInt("size")) {
                val c = input.read()
                if (c == -1) return
                buffer.write(c)
            }
            val bytes = buffer.toByteArray()
            synchronized(this) {
                if (md5(bytes) == upload.getString("md5sum")) card[upload.getString("param").removePrefix(CARD)] = CardFile(bytes)
            }
        }
    }

    private fun write(socket: Socket, json: JSONObject) {
        try {
            socket.getOutputStream().apply { write(json.toString().toByteArray()); flush() }
        } catch (e: Exception) {
        }
    }

    private fun send(json: JSONObject) = session?.let { write(it, json) }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /** A small PNG picture, as the camera's photos and thumbnails stand here. */
    fun picture(): ByteArray = java.util.Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGM4YaMBRww4OQAZ7g4RX8PtlgAAAABJRU5ErkJggg==")

    /**
     * A recorded movie is this fixed 2048-byte pattern (0 to 250, then from 0 again), not a valid
     * MP4 as a real camera records, so only its size and md5sum behave like a real movie's.
     */
    private fun video() = ByteArray(2048) { (it % 251).toByte() }
}
