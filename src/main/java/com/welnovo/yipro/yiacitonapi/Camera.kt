/*
 * Holds the app's single camera object and picks its CameraType from the product_name entry in
 * config. Every getter rereads config, so replacing config changes the type, name, image and
 * settings together. A null config, or one with no matching name, falls back to YI_ACTION.
 */
package com.welnovo.yipro.yiacitonapi

import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.camera.IYiActionCamera
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.Yi2KConfig

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

object Camera {

    /**
     * Fetched once, when Camera is first used, so ServiceLocator must be ready before then.
     */
    private val cameraFactory: CameraFactory = ServiceLocator.getCameraFactory()
    private var cachedCameraType: CameraType? = null
    private var cachedCameraInstance: IYiActionCamera? = null
    /**
     * Each element is read as an object whose first key is the setting name; null gives an empty
     * configMap and type YI_ACTION.
     */
    var config: JSONArray ?= null


    val current: IYiActionCamera get() {

        val type: CameraType = currentCameraType
        // Replacing config can change the type. The next call then unsubscribes the old instance,
        // builds a new one and subscribes it.
        val recreateCameraObject: Boolean = cachedCameraType != type

        if (cachedCameraInstance == null || recreateCameraObject) {
            cachedCameraInstance?.let { EventBus.getDefault().unregister(it) }
            cachedCameraInstance = cameraFactory.getCamera(type)
            cachedCameraType = type
            try {
                // A failed registration is printed and ignored, and the new instance is still
                // cached and returned.
                EventBus.getDefault().register(cachedCameraInstance)
            } catch (e: Exception) { e.printStackTrace() }
        }

        return cachedCameraInstance!!
    }

    fun isConnected(): Boolean = current.isConnected()

    /**
     * This when has no else, so every CameraType constant needs a branch here.
     */
    val cameraName: String get() {
        return when(currentCameraType) {
            CameraType.YI_ACTION -> "YI Action"
            CameraType.YI_ACTION_4K -> "YI Action 4k"
            CameraType.YI_ACTION_4K_PLUS -> "YI Action 4k+"
            CameraType.YI_ACTION_LITE -> "YI Action Lite"
        }
    }

    /**
     * The checks run in this order, so a name containing both "yi 4k" and "YIAC 3" yields
     * YI_ACTION_4K; YI_ACTION_4K_PLUS needs "YIAC 3" without "yi 4k".
     */
    val currentCameraType: CameraType get() {
        return when {
            checkIf4k() -> CameraType.YI_ACTION_4K
            checkIf4kPlus() -> CameraType.YI_ACTION_4K_PLUS
            checkIfLite() -> CameraType.YI_ACTION_LITE
            else -> CameraType.YI_ACTION
        }
    }

    /**
     * Tests only the first key of each object; an empty array skips the loop, while an empty
     * object makes keys().next() throw.
     */
    private fun checkIfLite(): Boolean {
        config?.let {
            for(index in 0..it.length()-1) {
                val _object = it.getJSONObject(index)
                val key = _object.keys().next()
                val value =  _object.getString(key)

                if(key == "product_name" && value.contains("yi lite", true))
                    return true
            }
        }

        return false
    }

    private fun checkIf4k(): Boolean {
        config?.let {
            for(index in 0..it.length()-1) {
                val _object = it.getJSONObject(index)
                val key = _object.keys().next()
                val value =  _object.getString(key)

                if(key == "product_name" && value.contains("yi 4k", true))
                    return true
            }
        }

        return false
    }

    private fun checkIf4kPlus(): Boolean {
        config?.let {
            for(index in 0..it.length()-1) {
                val _object = it.getJSONObject(index)
                val key = _object.keys().next()
                val value =  _object.getString(key)

                if(key == "product_name" && value.contains("YIAC 3", true))
                    return true
            }
        }

        return false
    }

    /**
     * Rebuilt from config on every read; when two objects share a first key, the later value wins.
     */
    val configMap: HashMap<String, String> get() {
        val map = HashMap<String, String>()

        config?.let {
            for(index in 0..it.length()-1) {
                val _object = it.getJSONObject(index)
                val key = _object.keys().next()
                val value =  _object.getString(key)
                map[key] = value
            }
        }

        return map
    }

    /**
     * Takes the second "_"-separated part of sw_version, e.g. "a_b_c" gives "b"; a missing key or
     * a value without "_" returns "1.5.6".
     */
    fun getFirmwareVersion(): String {
        if(configMap.containsKey("sw_version"))
            return configMap["sw_version"]?.split("_")?.getOrNull(1) ?: "1.5.6"

        return "1.5.6"
    }

    val liveStreamURL: String get() = "rtsp://${Yi2KConfig.ipAddress}/live"

    val cameraImage: Int get() =
        when {
            checkIf4k() -> R.drawable.yiaction4k
            checkIf4kPlus() -> R.drawable.yiaction4k
            checkIfLite() -> R.drawable.yiaction_lite
            else -> R.drawable.yiaction2k
        }
}
