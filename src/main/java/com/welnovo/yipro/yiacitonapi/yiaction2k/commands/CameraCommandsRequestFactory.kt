package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.CameraType
import org.json.JSONException
import org.json.JSONObject

object CameraCommandsRequestFactory {

    /**
     * Fixed at 0x0401, the same value the thumbnail code below uses.
     */
    val thumbMsgID: Int
        get() = 0x0401

    // Videos are requested as "idr" thumbnails, everything else as "jpg"
    @Throws(JSONException::class)
    fun getThumbCommand(fileName: String): JSONObject {
        Camera.currentCameraType
        val type = CameraType.YI_ACTION
        val jsonWithMsgID = getJsonWithMsgID(thumbMsgID)
        // The suffix check ignores case, so "A.MP4" takes the idr branch.
        if (fileName.endsWith("mp4", true)) {
            jsonWithMsgID.put("type", "idr")
        } else {
            jsonWithMsgID.put("type", "jpg")
        }
        // fileName is appended as given and is always placed under 100MEDIA.
        jsonWithMsgID.put("param", "/tmp/fuse_d/DCIM/100MEDIA/" + fileName)
        return jsonWithMsgID
    }

    fun getJsonWithMsgID(msgID: Int) = JSONObject().apply { put("msg_id", msgID) }
}
