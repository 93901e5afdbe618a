/*
 * Declares a camera class that keeps the 4K Plus camera's behavior unchanged and adds only a name
 * constant.
 */
package com.welnovo.yipro.yiacitonapi.yiactionlite

import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.yiaction4kplus.YiAction4kPlusCamera

class YiActionLiteCamera(api: YiActionApi) : YiAction4kPlusCamera(api) {
    companion object {
        /**
         * Read from the class itself, as YiActionLiteCamera.name, without needing an instance.
         */
        const val name = "YI Lite Action Camera"
    }
}
