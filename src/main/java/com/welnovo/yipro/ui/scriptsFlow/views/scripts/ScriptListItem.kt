/*
 * A list row made of an integer type code and an optional object it stands for.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.scripts

class ScriptListItem(val type: Int, val associatedItem: Any? = null)
