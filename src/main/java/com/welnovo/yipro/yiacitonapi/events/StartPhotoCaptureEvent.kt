/*
 * Signals that photo capture began; carries only the raw message id and JSON.
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

class StartPhotoCaptureEvent(msgId: Int, json: JSONObject) : BaseCameraEvent(msgId, json) {

}
