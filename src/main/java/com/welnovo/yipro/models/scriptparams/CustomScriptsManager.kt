/*
 * Persists user-made scripts as one JSON string in shared preferences under custom_scripts,
 * wrapped as {"scripts": {name: {...}}}. Each save or remove reads the whole scripts object,
 * changes one entry and writes everything back, so reusing a name replaces the old entry. getAll
 * rebuilds every entry as a CustomScript. Its keys are either "text" or parameter class names.
 */
package com.welnovo.yipro.models.scriptparams

import android.content.Context
import android.content.SharedPreferences
import com.welnovo.yipro.models.CustomScript
import org.json.JSONObject

class CustomScriptsManager(val context: Context) {
    private val PREFS_FILENAME = "com.welnovo.yipro.prefs"
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, 0)
    private val DEFAULT_KEY = "custom_scripts"

    fun save(name: String, params: Array<BaseScriptParam>) {
        val json = getJSON()
        json.put(name, parseParams(params))
        save(json)
    }

    fun save(name: String, textContent: String) {
        val json = getJSON()
        json.put(name, parseTextContent(textContent))
        save(json)
    }

    fun remove(name: String) {
        val json = getJSON()
        json.remove(name)
        save(json)
    }

    operator fun get(name: String): CustomScript? {
        return getAll()[name]
    }

    fun getAll(): Map<String, CustomScript> {
        val customScripts = HashMap<String, CustomScript>()

        val json = getJSON()
        json.keys().forEach {
            val scriptJson = json.getJSONObject(it)
            val customScript = CustomScript()
            scriptJson.keys().forEach {
                customScript[it] = scriptJson.getString(it)
            }
            customScripts[it] = customScript
        }

        return customScripts
    }

    val titles: List<String> get() {
        return getAll().map { it.key }
    }

    // Each param is stored under its class name
    private fun parseParams(params: Array<BaseScriptParam>): JSONObject {
        val json = JSONObject()
        params.forEach {
            // For example, a Saturation set to High is stored as {"Saturation": "High"}.
            json.put(it::class.simpleName, it.value)
        }
        return json
    }

    private fun parseTextContent(text: String): JSONObject {
        val json = JSONObject()
        json.put("text", text)
        return json
    }

    private fun save(json: JSONObject) {
        val output = JSONObject()
        output.put("scripts", json)
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // getJSON already sees this change.
        prefs.edit().putString(DEFAULT_KEY, output.toString()).apply()
    }

    private fun getJSON(): JSONObject {
        // Before anything is saved, the fallback yields an empty scripts object, so getAll and
        // titles return empty results.
        return JSONObject(prefs.getString(DEFAULT_KEY, "{\"scripts\":{}}")).getJSONObject("scripts")
    }
}
