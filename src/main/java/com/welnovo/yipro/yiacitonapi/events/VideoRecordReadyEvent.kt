package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

/**
 * Used when video recording finished and received msg from camera
 */
class VideoRecordReadyEvent(msgId: Int, json: JSONObject) : FileCameraEvent(msgId, json)
