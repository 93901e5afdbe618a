/*
 * Exposes two on/off app settings as yes-or-no queries.
 */
package com.welnovo.yipro.ui.mainScreenFlow.settings

interface SettingsManager {
    fun isSetTimeInCameraEnabled(): Boolean
    fun isShareMediaWithPhotoLibraryEnabled(): Boolean
}
