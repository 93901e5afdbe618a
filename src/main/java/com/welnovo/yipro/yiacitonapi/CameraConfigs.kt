/*
 * Keeps two fixed tables, yiAction and yiAction4K, that map each setting key to the list of option
 * strings for it. Each list keeps its written order, but a HashMap has no defined key order, so
 * iteration will not follow declaration order. The properties are vals, yet the maps are mutable
 * HashMaps shared by every caller, so a put or remove on one is seen everywhere. A lookup of a key
 * missing from a table returns null. Several keys map to a one-element list holding only
 * "dumb_placeholder".
 */
package com.welnovo.yipro.yiacitonapi

/**
 * Both maps are built when this object is first accessed and live for the rest of the process, so
 * every reader shares the same two instances.
 */
object CameraConfigs {
    /**
     * Options are written in list order, and video_resolution runs from the widest mode
     * (2304x1296) down to 848x480, mixing 16:9 and 4:3 entries. capture_mode and
     * capture_default_mode share the same four options, and system_mode and system_default_mode
     * share "capture" and "record". This table alone holds preview_status, capture_default_mode,
     * video_output_dev_type, loop_record, start_wifi_while_booted, emergency_file_backup,
     * osd_enable and save_log. camera_clock, wifi_ssid and wifi_password each map to the
     * placeholder list only.
     */
    val yiAction: HashMap<String, List<String>> = hashMapOf(
        "camera_clock" to listOf("dumb_placeholder"),
        "video_standard" to listOf("PAL", "NTSC"),
        "video_resolution" to listOf(
            "2304x1296 30P 16:9",
            "1920x1080 60P 16:9",
            "1920x1080 48P 16:9",
            "1920x1080 30P 16:9",
            "1920x1080 24P 16:9",
            "1280x960 60P 4:3",
            "1280x960 48P 4:3",
            "1280x720 120P 16:9",
            "1280x720 60P 16:9",
            "1280x720 48P 16:9",
            "848x480 240P 16:9"
        ),
        "video_stamp" to listOf("off", "date", "time", "date/time"),
        "video_quality" to listOf("S.Fine", "Fine", "Normal"),
        "timelapse_video" to listOf("off", "0.5", "1", "2", "5", "10", "30", "60"),
        "timelapse_video_duration" to listOf(
            " off",
            "6s",
            "8s",
            "10s",
            "20s",
            "30s",
            "60s",
            "120s"
        ),
        "timelapse_photo" to listOf("off", "2"),
        "capture_mode" to listOf(
            "precise quality",
            "precise quality cont.",
            "burst quality",
            "precise self quality"
        ),
        "photo_size" to listOf(
            "16M (4608x3456 4:3)",
            "13M (4128x3096 4:3)",
            "8M (3264x2448 4:3)",
            "5M (2560x1920 4:3)"
        ),
        "photo_stamp" to listOf("off", "date", "time", "date/time"),
        "photo_quality" to listOf("S.Fine", "Fine", "Normal"),
        "preview_status" to listOf("on", "off"),
        "buzzer_volume" to listOf("high", "low", "mute"),
        "buzzer_ring" to listOf("on", "off"),
        "capture_default_mode" to listOf(
            "precise quality",
            "precise quality cont.",
            "burst quality",
            "precise self quality"
        ),
        "precise_cont_time" to listOf(
            "0.5 sec",
            "1.0 sec",
            "2.0 sec",
            "5.0 sec",
            "10.0 sec",
            "30.0 sec",
            "60.0 sec"
        ),
        "burst_capture_number" to listOf("3 p / s", "5 p / s", "7 p / s", "7 p / 2s"),
        "led_mode" to listOf("all enable", "all disable", "status enable"),
        "meter_mode" to listOf("center", "average", "spot"),
        "video_output_dev_type" to listOf("hdmi", "tv", "off"),
        "auto_low_light" to listOf("on", "off"),
        "loop_record" to listOf("on", "off"),
        "warp_enable" to listOf("on", "off"),
        "precise_selftime" to listOf("3s", "5s", "10s", "15s"),
        "precise_self_running" to listOf("on", "off"),
        "auto_power_off" to listOf("off", "3 minutes", "5 minutes", "10 minutes"),
        "system_mode" to listOf("capture", "record"),
        "system_default_mode" to listOf("capture", "record"),
        "start_wifi_while_booted" to listOf("on", "off"),
        "video_rotate" to listOf("on", "off"),
        "emergency_file_backup" to listOf("on", "off"),
        "osd_enable" to listOf("on", "off"),
        "save_log" to listOf("on", "off"),
        "wifi_ssid" to listOf("dumb_placeholder"),
        "wifi_password" to listOf("dumb_placeholder")
    )

    /**
     * hashMapOf inserts pairs left to right, so a repeated key keeps its last value. system_mode
     * appears first with the placeholder list and later with "capture" and "record", so the map
     * holds the latter. restore_bt appears twice with the same list. video_resolution maps to an
     * empty list, so a reader gets no options rather than null. Keys found only in this table,
     * such as restore_wifi, the sta_ entries and the iq_ entries, all map to the placeholder list.
     * Most option lists that this table shares with yiAction are written identically.
     */
    val yiAction4K: HashMap<String, List<String>> = hashMapOf(
        "camera_clock" to listOf("dumb_placeholder"),
        "restore_wifi" to listOf("dumb_placeholder"),
        "restore_bt" to listOf("dumb_placeholder"),
        "sta_ssid" to listOf("dumb_placeholder"),
        "restore_bt" to listOf("dumb_placeholder"),
        "sta_password" to listOf("dumb_placeholder"),
        "sta_connect_password" to listOf("dumb_placeholder"),
        "wifi_mode" to listOf("dumb_placeholder"),
        "precise_cont_capturing" to listOf("dumb_placeholder"),
        "support_auto_low_light" to listOf("dumb_placeholder"),
        "precise_self_remain_time" to listOf("dumb_placeholder"),
        "protune" to listOf("dumb_placeholder"),
        "screen_auto_lock" to listOf("dumb_placeholder"),
        "dewarp_support_status" to listOf("dumb_placeholder"),
        "eis_support_status" to listOf("dumb_placeholder"),
        "video_mute_set" to listOf("dumb_placeholder"),
        "photo_flat_color" to listOf("dumb_placeholder"),
        "video_flat_color" to listOf("dumb_placeholder"),
        "long_shutter_define" to listOf("dumb_placeholder"),
        "fov" to listOf("dumb_placeholder"),
        "system_mode" to listOf("dumb_placeholder"),
        "rec_audio_support" to listOf("dumb_placeholder"),
        "photo_sharpness" to listOf("dumb_placeholder"),
        "video_sharpness" to listOf("dumb_placeholder"),
        "support_flat_color" to listOf("dumb_placeholder"),
        "support_sharpness" to listOf("dumb_placeholder"),
        "slow_motion_rate" to listOf("dumb_placeholder"),
        "loop_rec_duration" to listOf("dumb_placeholder"),
        "iq_eis_enable" to listOf("dumb_placeholder"),
        "iq_photo_iso" to listOf("dumb_placeholder"),
        "iq_video_iso" to listOf("dumb_placeholder"),
        "iq_photo_shutter" to listOf("dumb_placeholder"),
        "iq_photo_ev" to listOf("dumb_placeholder"),
        "iq_video_ev" to listOf("dumb_placeholder"),
        "iq_photo_wb" to listOf("dumb_placeholder"),
        "iq_video_wb" to listOf("dumb_placeholder"),
        "video_standard" to listOf("PAL", "NTSC"),
        "video_resolution" to listOf(),
        "video_stamp" to listOf("off", "date", "time", "date/time"),
        "video_quality" to listOf("S.Fine", "Fine", "Normal"),
        "timelapse_video" to listOf("off", "0.5", "1", "2", "5", "10", "30", "60"),
        "timelapse_video_duration" to listOf(
            " off",
            "6s",
            "8s",
            "10s",
            "20s",
            "30s",
            "60s",
            "120s"
        ),
        "timelapse_photo" to listOf("off", "2"),
        "capture_mode" to listOf(
            "precise quality",
            "precise quality cont.",
            "burst quality",
            "precise self quality"
        ),
        "photo_size" to listOf(
            "16M (4608x3456 4:3)",
            "13M (4128x3096 4:3)",
            "8M (3264x2448 4:3)",
            "5M (2560x1920 4:3)"
        ),
        "photo_stamp" to listOf("off", "date", "time", "date/time"),
        "photo_quality" to listOf("S.Fine", "Fine", "Normal"),
        "buzzer_volume" to listOf("high", "low", "mute"),
        "buzzer_ring" to listOf("on", "off"),
        "precise_cont_time" to listOf(
            "0.5 sec",
            "1.0 sec",
            "2.0 sec",
            "5.0 sec",
            "10.0 sec",
            "30.0 sec",
            "60.0 sec"
        ),
        "burst_capture_number" to listOf("3 p / s", "5 p / s", "7 p / s", "7 p / 2s"),
        "led_mode" to listOf("all enable", "all disable", "status enable"),
        "meter_mode" to listOf("center", "average", "spot"),
        "auto_low_light" to listOf("on", "off"),
        "warp_enable" to listOf("on", "off"),
        "precise_selftime" to listOf("3s", "5s", "10s", "15s"),
        "precise_self_running" to listOf("on", "off"),
        "auto_power_off" to listOf("off", "3 minutes", "5 minutes", "10 minutes"),
        "system_mode" to listOf("capture", "record"),
        "system_default_mode" to listOf("capture", "record"),
        "video_rotate" to listOf("on", "off"),
        "wifi_ssid" to listOf("dumb_placeholder"),
        "wifi_password" to listOf("dumb_placeholder"),
    )
}
