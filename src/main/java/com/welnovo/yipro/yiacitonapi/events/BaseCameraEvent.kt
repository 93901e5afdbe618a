package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

/**
 * Mostly used to pass events from Camera to UI / Services
 */

open class BaseCameraEvent(val msgId: Int, val json: JSONObject)
