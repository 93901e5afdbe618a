/*
 * Turns camera setting keys and values into display text, and picks which settings and choices to
 * show for the camera model in use. Labels come from Android string resources; any key or value
 * without a resource entry falls back to a plain text form made from the key itself. The grouped
 * lists mix localized section headers with raw setting keys, each header placed before the keys of
 * its section. A raw key from those lists can be passed to getReadableOptionName for its label and
 * to getOptionsForParam for its choices. The model-dependent methods read Camera.currentCameraType
 * each time they are called, so that field must be set first.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.CameraConfigs
import com.welnovo.yipro.yiacitonapi.CameraType

object CameraOptionsFactory {
    // Load string recourses to show apt names for values
    fun getReadableValueName(maybeContext: Context?, value: String?): String {
        // A null context gives an empty string, not the fallback text, so callers without a
        // context get blank labels.
        val context = maybeContext ?: return ""
        // The map is rebuilt and every resource is loaded on each call. Because the map never
        // holds a null key, a null value misses the lookup and becomes makeReadable(""), which is
        // "". An unlisted value such as "auto_mode" becomes "Auto mode".
        return hashMapOf<String?, String>(
            "on" to context.getString(R.string.on),
            "off" to context.getString(R.string.off),
            "capture" to context.getString(R.string.capture_photo),
            "record" to context.getString(R.string.record_video),
            "timelapse_video" to context.getString(R.string.timelapse_video),
            "timelapse_photo" to context.getString(R.string.timelapse_photo),
            "capture_mode" to context.getString(R.string.capture_mode),
            "date" to context.getString(R.string.date),
            "time" to context.getString(R.string.time),
            "date/time" to context.getString(R.string.date_and_time),
            "remove" to context.getString(R.string.removed),
            "insert" to context.getString(R.string.inserted),
            "no-need" to context.getString(R.string.not_needed),
            "last used mode" to context.getString(R.string.last_used)
        )[value] ?: makeReadable(value ?: "")
    }

    /**
     * Unlike the value lookup, the key is non-null, so a miss always falls back to text built from
     * the key.
     */
    fun getReadableOptionName(maybeContext: Context?, key: String) : String {
        // As with values, a missing context yields "" rather than the fallback.
        val context = maybeContext ?: return ""
        // "photo_stamp" and "photo_quality" appear twice; the later pair wins, and both pairs
        // carry the same resource. Keys used in the grouped lists but absent here fall through to
        // makeReadable, so "iq_video_ev" shows as "Iq video ev".
        return hashMapOf(
            "wifi_ssid" to context.getString(R.string.wifi_ssid),
            "wifi_password" to context.getString(R.string.wifi_password),
            "camera_clock" to context.getString(R.string.camera_clock),
            "sd_card_status" to context.getString(R.string.sd_card_status),
            "sw_version" to context.getString(R.string.firmware_version),
            "hw_version" to context.getString(R.string.hardware_version),
            "piv_enable" to context.getString(R.string.piv_enabled),
            "streaming_status" to context.getString(R.string.streaming_status),
            "serial_number" to context.getString(R.string.serial_number),
            "photo_stamp" to context.getString(R.string.photo_stamp),
            "photo_quality" to context.getString(R.string.photo_quality),
            "video_standard" to context.getString(R.string.video_standard),
            "video_resolution" to context.getString(R.string.video_resolution),
            "video_stamp" to context.getString(R.string.video_stamp),
            "video_quality" to context.getString(R.string.video_quality),
            "timelapse_video" to context.getString(R.string.timelapse_video),
            "timelapse_photo" to context.getString(R.string.timelapse_photo),
            "capture_mode" to context.getString(R.string.capture_mode),
            "photo_size" to context.getString(R.string.photo_size),
            "photo_stamp" to context.getString(R.string.photo_stamp),
            "photo_quality" to context.getString(R.string.photo_quality),
            "preview_status" to context.getString(R.string.preview_status),
            "buzzer_volume" to context.getString(R.string.buzzer_volume),
            "buzzer_ring" to context.getString(R.string.buzzer_ring),
            "precise_cont_time" to context.getString(R.string.precise_cont_time),
            "led_mode" to context.getString(R.string.led_mode),
            "meter_mode" to context.getString(R.string.meter_mode),
            "auto_low_light" to context.getString(R.string.auto_low_light),
            "loop_record" to context.getString(R.string.loop_record),
            "warp_enable" to context.getString(R.string.warp_enable),
            "precise_selftime" to context.getString(R.string.precise_selftime),
            "auto_power_off" to context.getString(R.string.auto_power_off),
            "system_mode" to context.getString(R.string.system_mode),
            "save_log" to context.getString(R.string.save_log),
            "osd_enable" to context.getString(R.string.osd_enable),
            "video_rotate" to context.getString(R.string.video_rotate),
            "dual_stream_status" to context.getString(R.string.dual_stream_status),
            "sdcard_need_format" to context.getString(R.string.cdcard_need_format),
            "system_default_mode" to context.getString(R.string.system_default_mode),
            "precise_self_running" to context.getString(R.string.precise_self_running),
            "burst_capture_number" to context.getString(R.string.burst_capture_number),
            "capture_default_mode" to context.getString(R.string.default_mode),
            "emergency_file_backup" to context.getString(R.string.emergency_file_backup),
            "video_output_dev_type" to context.getString(R.string.video_output_dev_type),
            "start_wifi_while_booted" to context.getString(R.string.start_wifi_while_booted),
            "screen_auto_lock" to context.getString(R.string.screen_auto_lock),
            "mic_level" to context.getString(R.string.mic_level),
            "support_flat_color" to context.getString(R.string.support_flat_color),
            "support_sharpness" to context.getString(R.string.support_shapness),
            "support_fov" to context.getString(R.string.support_fov),
            "support_wb" to context.getString(R.string.support_wb),
            "support_iso" to context.getString(R.string.support_iso),
            "sound_effect" to context.getString(R.string.sound_effect),
            "iq_video_wb" to context.getString(R.string.iq_video_wb),
            "video_flat_color" to context.getString(R.string.video_flat_color),
            "video_sharpness" to context.getString(R.string.video_sharpness),
            "slow_motion_rate" to context.getString(R.string.slow_motion_rate),
            "slow_motion_res" to context.getString(R.string.slow_motion_res),
            "iq_photo_wb" to context.getString(R.string.iq_photo_wb),
            "photo_flat_color" to context.getString(R.string.photo_flat_color),
            "photo_sharpness" to context.getString(R.string.photo_sharpness),
            "iq_photo_iso" to context.getString(R.string.iq_photo_iso),
            "iq_photo_iso_min" to context.getString(R.string.iq_photo_iso_min),
            "iq_photo_shutter" to context.getString(R.string.iq_photo_shutter)
        )[key] ?: makeReadable(key)
    }


    /**
     * Only underscores become spaces and only the first character is upper-cased; the rest keeps
     * its case. For example, "loop_rec_duration" gives "Loop rec duration", and an empty string
     * stays empty.
     */
    private fun makeReadable(name: String): String {
        return name.replace("_", " ").capitalize()
    }

    /**
     * Only YI_ACTION reads the yiAction table. Every other model, including 4K Plus and Lite,
     * reads the yiAction4K table. A param missing from the table gives an empty list rather than
     * null.
     */
    fun getOptionsForParam(param: String) : List<String> {
        return when(Camera.currentCameraType) {
            CameraType.YI_ACTION -> CameraConfigs.yiAction.get(param) ?: emptyList()
            else -> CameraConfigs.yiAction4K.get(param) ?: emptyList()
        }
    }

    // Setting keys per camera model; localized entries are group headers
    fun getGroupedOptionsForCurrentCamera(context: Context): List<String> {
        // The when has no else branch, so it must cover every CameraType value. Adding a model
        // means adding a branch here and a list builder below.
        return when (Camera.currentCameraType) {
            CameraType.YI_ACTION -> yiActionConfig(context)
            CameraType.YI_ACTION_4K -> yiAction4kConfig(context)
            CameraType.YI_ACTION_4K_PLUS -> yiAction4kPlusConfig(context)
            CameraType.YI_ACTION_LITE -> yiActionLiteConfig(context)
        }
    }

    /**
     * Sections run General, Sound, Video, Photo, Wi-Fi, Camera status. Header strings are fetched
     * from the context on each call, so they follow its current locale. Compared with the Lite
     * list, this one adds "mic_level", "sound_effect" and "slow_motion_res".
     */
    private fun yiAction4kPlusConfig(context: Context): List<String> {
        return listOf(
            context.getString(R.string.general), "system_default_mode",
            "auto_low_light", "warp_enable", "auto_power_off", "led_mode", "meter_mode", "screen_auto_lock",
            "mic_level", "support_flat_color", "support_sharpness", "support_fov", "support_iso", "support_wb",
            context.getString(R.string.sound), "buzzer_volume", "buzzer_ring", "sound_effect",
            context.getString(R.string.video_settings), "video_standard", "video_resolution", "video_stamp",
            "video_quality", "video_rotate", "timelapse_video", "iq_video_wb", "iq_video_ev", "video_flat_color",
            "video_sharpness", "slow_motion_rate", "slow_motion_res", context.getString(R.string.photo_settings),
            "photo_size", "photo_stamp", "photo_quality", "capture_mode", "precise_cont_time",
            "burst_capture_number", "precise_selftime", "iq_photo_wb", "iq_photo_shutter", "iq_photo_iso_min",
            "iq_photo_iso", "photo_flat_color", "photo_sharpness", context.getString(R.string.wifi), "wifi_ssid",
            "wifi_password", context.getString(R.string.camera_status), "camera_clock", "sd_card_status",
            "sdcard_need_format", "sw_version", "hw_version", "serial_number"
        )
    }

    /**
     * Same section order and keys as the 4K Plus list, minus "mic_level", "sound_effect" and
     * "slow_motion_res".
     */
    private fun yiActionLiteConfig(context: Context): List<String> {
        return listOf(
            context.getString(R.string.general), "system_default_mode",
            "auto_low_light", "warp_enable", "auto_power_off", "led_mode", "meter_mode", "screen_auto_lock",
            "support_flat_color", "support_sharpness", "support_fov", "support_iso", "support_wb",
            context.getString(R.string.sound), "buzzer_volume", "buzzer_ring",
            context.getString(R.string.video_settings), "video_standard", "video_resolution", "video_stamp",
            "video_quality", "video_rotate", "timelapse_video", "iq_video_wb", "iq_video_ev", "video_flat_color",
            "video_sharpness", "slow_motion_rate", context.getString(R.string.photo_settings), "photo_size",
            "photo_stamp", "photo_quality", "capture_mode", "precise_cont_time", "burst_capture_number",
            "precise_selftime", "iq_photo_wb", "iq_photo_shutter", "iq_photo_iso_min", "iq_photo_iso",
            "photo_flat_color", "photo_sharpness", context.getString(R.string.wifi), "wifi_ssid", "wifi_password",
            context.getString(R.string.camera_status), "camera_clock", "sd_card_status", "sdcard_need_format",
            "sw_version", "hw_version", "serial_number"
        )
    }

    /**
     * Starts with Camera status and is the only list with a Bluetooth section. Several keys here,
     * such as "protune", "restore_bt" and "long_shutter_define", have no entry in
     * getReadableOptionName, so their labels come from makeReadable. Their choices come from the
     * yiAction4K table.
     */
    private fun yiAction4kConfig(context: Context): List<String> {
        return listOf(
            context.getString(R.string.camera_status), "camera_clock",
            "sd_card_status", "sdcard_need_format", "sw_version", "hw_version", "piv_enable", "serial_number",
            "dual_stream_status", "streaming_status", "support_flat_color", "support_sharpness",
            "precise_cont_capturing", "support_auto_low_light", "precise_self_remain_time", "dewarp_support_status",
            "eis_support_status", context.getString(R.string.sound), "rec_audio_support", "protune",
            "buzzer_volume", "buzzer_ring", context.getString(R.string.wifi), "restore_wifi", "wifi_mode",
            "wifi_ssid", "wifi_password", context.getString(R.string.bluetooth), "restore_bt",
            context.getString(R.string.general), "screen_auto_lock", "system_mode", "system_default_mode",
            "auto_low_light", "warp_enable", "auto_power_off", "led_mode", "meter_mode", "iq_eis_enable",
            context.getString(R.string.video_settings), "video_standard", "video_resolution", "video_stamp",
            "video_quality", "video_rotate", "loop_rec_duration", "video_mute_set", "slow_motion_rate",
            "video_flat_color", "video_sharpness", "iq_video_wb", "iq_video_iso", "iq_video_ev",
            context.getString(R.string.photo_settings), "long_shutter_define", "photo_size", "photo_stamp",
            "photo_quality", "photo_flat_color", "photo_sharpness", "iq_photo_iso", "iq_photo_shutter",
            "iq_photo_ev", "iq_photo_wb"
        )
    }

    /**
     * Public, unlike the other builders, so it can be called directly regardless of
     * Camera.currentCameraType. Its order is Camera status, Sound, Wi-Fi, General, Video, Photo.
     * It holds keys such as "emergency_file_backup" and "capture_default_mode" that appear in no
     * other model's list.
     */
    fun yiActionConfig(context: Context): List<String> {
        return listOf(
            context.getString(R.string.camera_status), "camera_clock",
            "sd_card_status", "sdcard_need_format", "sw_version", "hw_version", "piv_enable", "serial_number",
            "dual_stream_status", "streaming_status", "emergency_file_backup", context.getString(R.string.sound),
            "buzzer_volume", "buzzer_ring", context.getString(R.string.wifi), "start_wifi_while_booted",
            "wifi_ssid", "wifi_password", context.getString(R.string.general), "preview_status",
            "system_default_mode", "osd_enable", "auto_low_light", "warp_enable", "auto_power_off", "led_mode",
            "meter_mode", "save_log", context.getString(R.string.video_settings), "video_standard",
            "video_resolution", "video_stamp", "video_quality", "video_rotate", "video_output_dev_type",
            "loop_record", context.getString(R.string.photo_settings), "photo_size", "photo_stamp", "photo_quality",
            "capture_default_mode"
        )
    }

}
