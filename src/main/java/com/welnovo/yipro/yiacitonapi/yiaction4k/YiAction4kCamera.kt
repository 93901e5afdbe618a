/*
 * Camera model that inherits all behaviour from YiAction4kPlusCamera and adds nothing.
 */
package com.welnovo.yipro.yiacitonapi.yiaction4k

import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.yiaction4kplus.YiAction4kPlusCamera

class YiAction4kCamera(api: YiActionApi): YiAction4kPlusCamera(api)
