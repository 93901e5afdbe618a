package com.welnovo.yipro.yiacitonapi.yiaction2k.commands.yi_4k_commands

import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.BaseApiCommand

import org.json.JSONObject

/**
 * Requests message 261 of type "TCP", passing the client address as the parameter.
 */
class InitCameraCommand(): BaseApiCommand() {


    /**
     * Builds message 261 with type "TCP" and a fixed param literal; nothing here reads the address
     * from the live connection.
     */
    override fun getRequest(): JSONObject {
        val resJson = getJsonWithMsgID(261)

        resJson.put("type", "TCP")
        resJson.put("param", "192.168.42.4" )

        return resJson
    }
}
