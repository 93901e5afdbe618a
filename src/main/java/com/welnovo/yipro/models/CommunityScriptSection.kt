/*
 * Groups community scripts into one list under a section name.
 */
package com.welnovo.yipro.models

class CommunityScriptSection(val name: String, val scripts: List<CommunityScript>)
