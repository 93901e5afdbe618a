/*
 * Reads two on/off settings from the default shared preferences, and both are treated as enabled
 * when no value has been stored.
 */
package com.welnovo.yipro.ui.mainScreenFlow.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator

class RealSettingsManager(private val context: Context) : SettingsManager {
    /**
     * The preferences come from ServiceLocator.context, while the keys are resolved through the
     * constructor's context.
     */
    private val manager: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(ServiceLocator.context)
    override fun isSetTimeInCameraEnabled(): Boolean =
        this.manager.getBoolean(context.getString(R.string.set_time_key), true)

    override fun isShareMediaWithPhotoLibraryEnabled(): Boolean =
        this.manager.getBoolean(context.getString(R.string.media_scanner_key), true)
}
