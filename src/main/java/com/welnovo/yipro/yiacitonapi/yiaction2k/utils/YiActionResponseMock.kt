/*
 * Stands in for a camera by turning each written request into a canned JSON reply. handleWrite
 * first looks the message up as an exact string in map, then lets getResponseForMsgID override it
 * when the message parses and carries msg_id 1281 or 1282. A reply that is found is encoded to
 * bytes and appended to responsesQueue, and getNextResponse drains that queue oldest first.
 * Because this is a singleton, the queue is shared by every caller, and replies come back in the
 * order their writes were handled.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.utils

import android.util.Log

import com.welnovo.yipro.asynctcp.TCPClient

import org.json.JSONException
import org.json.JSONObject

/**
 * Canned camera responses for development in place of a real camera connection.
 * Each written message queues its matching response, which is then handed out in order.
 */
object YiActionResponseMock {

    /**
     * Reply to the msg_id 3 request in map: param is an array of objects, each holding a single
     * setting name and its value.
     */
    val mockConfig = "" +
            "{\"rval\":0,\"msg_id\":3,\"param\":[{\"camera_clock\":\"2020-01-19 12:09:58\"},{\"video_standard\":\"NTSC\"},{\"app_status\":\"idle\"},{\"video_resolution\":\"1920x1080 60P 16:9\"},{\"video_stamp\":\"off\"},{\"video_quality\":\"S.Fine\"},{\"timelapse_video\":\"0.5\"},{\"capture_mode\":\"precise quality\"},{\"photo_size\":\"12M (4608x2592 16:9)\"},{\"photo_stamp\":\"off\"},{\"photo_quality\":\"S.Fine\"},{\"timelapse_photo\":\"off\"},{\"preview_status\":\"on\"},{\"buzzer_volume\":\"low\"},{\"buzzer_ring\":\"off\"},{\"capture_default_mode\":\"precise quality\"},{\"precise_cont_time\":\"0.5 sec\"},{\"burst_capture_number\":\"7 p \\/ 2s\"},{\"wifi_ssid\":\"YDXJ_1234567\"},{\"wifi_password\":\"1234567890\"},{\"led_mode\":\"all enable\"},{\"meter_mode\":\"center\"},{\"sd_card_status\":\"insert\"},{\"video_output_dev_type\":\"hdmi\"},{\"sw_version\":\"YDXJv26L_1.5.12_build-20170809023922_git-b74efd19_r20\"},{\"hw_version\":\"YDXJ_v26L\"},{\"dual_stream_status\":\"on\"},{\"streaming_status\":\"off\"},{\"precise_cont_capturing\":\"off\"},{\"piv_enable\":\"off\"},{\"auto_low_light\":\"on\"},{\"loop_record\":\"off\"},{\"warp_enable\":\"on\"},{\"support_auto_low_light\":\"on\"},{\"precise_selftime\":\"5s\"},{\"precise_self_running\":\"off\"},{\"auto_power_off\":\"off\"},{\"serial_number\":\"Z26L646AUS3588560\"},{\"system_mode\":\"record\"},{\"system_default_mode\":\"record\"},{\"start_wifi_while_booted\":\"on\"},{\"quick_record_time\":\"0\"},{\"precise_self_remain_time\":\"0\"},{\"sdcard_need_format\":\"no-need\"},{\"video_rotate\":\"off\"},{\"emergency_file_backup\":\"on\"},{\"osd_enable\":\"off\"},{\"rec_default_mode\":\"record\"},{\"rec_mode\":\"record\"},{\"record_photo_time\":\"5\"},{\"dev_functions\":\"7743\"},{\"rc_button_mode\":\"mode_shutter\"},{\"timelapse_video_duration\":\"6s\"},{\"timelapse_video_resolution\":\"1920x1080 60P 16:9\"},{\"save_log\":\"on\"}]}"

    /**
     * Listing reply for msg_id 1282, where each entry maps a file name to a "size bytes|timestamp"
     * string; both map and getResponseForMsgID return it.
     */
    val mockFilesList = "{\"rval\":0,\"msg_id\":1282,\"listing\":[{\"YDXJ1587.jpg\":\"26980284 bytes|2017-09-04 16:05:02\"},{\"YDXJ1479.mp4\":\"7437920 bytes|2017-09-04 16:06:18\"},{\"._YDXJ1478.mp4\":\"4096 bytes|2017-09-04 16:06:40\"},{\"._YDXJ1479.mp4\":\"4096 bytes|2017-09-04 16:07:08\"},{\"YDXJ1480.mp4\":\"84061004 bytes|2017-09-04 16:35:20\"},{\"YDXJ1481.mp4\":\"21995460 bytes|2017-09-04 16:44:56\"},{\"._YDXJ1481.mp4\":\"4096 bytes|2017-09-04 16:45:14\"},{\"YDXJ1482.mp4\":\"39229724 bytes|2017-09-04 16:47:08\"}]}"


    /**
     * FIFO of encoded replies, appended by handleWrite and removed from index 0 by
     * getNextResponse.
     */
    var responsesQueue = ArrayList<ByteArray>()

    val positiveResponse = JSONObject("{\"rval\":0}")

    /**
     * Keys are matched as exact strings, so a request with the same fields in another order or
     * spacing misses here. The values are parsed once, when the object is first initialized.
     */
    val map = mapOf(
            "{\"msg_id\":3,\"token\":1}" to JSONObject(mockConfig)
            , "{\"msg_id\":5,\"type\":\"free\",\"token\":1}" to JSONObject("{\"rval\":0,\"msg_id\":5,\"param\":60732928}")
            , "{\"msg_id\":5,\"type\":\"total\",\"token\":1}" to JSONObject("{\"rval\":0,\"msg_id\":5,\"param\":61038592}")
            , "{\"msg_id\":13,\"token\":1}" to JSONObject("{\"rval\":0,\"msg_id\":13,\"param\":45,\"type\":\"battery\"}")
            , "{\"msg_id\":257}" to JSONObject("{\"rval\":0,\"msg_id\":257,\"param\":1}")
            , "{\"msg_id\":1282,\"param\":\"/tmp/fuse_d/DCIM/100MEDIA/ -D -S\",\"token\":1}" to JSONObject(mockFilesList)
    )


    /**
     * Chooses a reply by msg_id alone and ignores other fields, so any 1282 request gets the
     * listing; any other id gives null.
     */
    fun getResponseForMsgID(msgID: Int): JSONObject? {
        return when (msgID) {
            1281 -> JSONObject("{\"rval\":0,\"msg_id\":1281,\"param\":\"\"}")
            1282 -> JSONObject(mockFilesList)
            else -> null
        }
    }

    fun handleWrite(yiActionTCPClientMock: TCPClient, message: String) {
        var respJson: JSONObject? = map[message]

        // a response known for the message's msg_id takes precedence over the map entry
        try {
            val messageJson = JSONObject(message)
            // For example, "{\"msg_id\":1281}" is not a map key but still gets the 1281 reply
            // here.
            respJson = getResponseForMsgID(messageJson.getInt("msg_id")) ?: respJson

        } catch (e: JSONException) {
            // Reached when the message is not JSON or has no integer msg_id; the map result,
            // possibly null, is kept.
            e.printStackTrace()
        }


        // With no reply, nothing is queued for this message.
        if (respJson == null) {
            Log.d(javaClass.simpleName, "Empty response for: $message")
        } else {
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val resp = respJson.toString().toByteArray()

            responsesQueue.add(resp)
        }

    }

    fun getNextResponse(): ByteArray {
        // An empty queue yields a zero-length array rather than null or an exception.
        if (responsesQueue.size == 0)
            return "".toByteArray()
        val resp = responsesQueue[0]
        responsesQueue.removeAt(0)
        return resp
    }
}
