package com.welnovo.yipro.ui.mainScreenFlow.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.welnovo.yipro.R

/**
 * The settings screen's actions of the navigation graph, as Safe Args would generate them.
 */
class SettingsFragmentDirections private constructor() {
    companion object {
        fun actionNavigationSettingsToFAQFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_FAQFragment)

        fun actionNavigationSettingsToAboutFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_settings_to_aboutFragment)
    }
}
