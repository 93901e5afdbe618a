/*
 * One permission group shown on one page: the permissions asked for together, their rationale
 * text, and an icon, where -1 means none.
 */
package com.welnovo.yipro.ui.permissionsFlow

import androidx.annotation.DrawableRes

class PermissionRequest(val permissions:Array<String>, val rationale: String, @DrawableRes val icon : Int = -1) {

    constructor(permission : String, rationale: String, @DrawableRes icon: Int = -1)
            :this(arrayOf(permission), rationale, icon)

}
