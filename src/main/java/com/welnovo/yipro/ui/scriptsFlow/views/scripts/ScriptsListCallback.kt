/*
 * Receives row taps and the separate saved-script and community-script events that ScriptsAdapter
 * sends.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.scripts

import com.welnovo.yipro.models.CommunityScript

interface ScriptsListCallback {
    fun itemClicked(position: Int, itemType: Int)
    fun savedScriptClicked(script: String)
    fun savedScriptLongClicked(script: String)
    fun communityScriptClicked(script: CommunityScript)
}
