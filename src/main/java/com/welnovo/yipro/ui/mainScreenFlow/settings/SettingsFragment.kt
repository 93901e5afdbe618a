/*
 * Builds the settings screen from the settings XML and attaches click handlers to four entries.
 * FAQ and About navigate to other screens, Tutorials opens a video channel, and Feedback opens a
 * chooser for sending an email.
 */
package com.welnovo.yipro.ui.mainScreenFlow.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.welnovo.yipro.R
import com.welnovo.yipro.ui.shared.getBaseActivity

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // super.onCreate runs onCreatePreferences, so the preferences already exist when their
        // listeners are attached here.
        initSettings()
    }

    private fun initSettings() {
        // If a key is absent from the XML, the safe call skips it and that entry gets no handler.
        // Returning true marks the click as handled.
        findPreference<Preference>(getString(R.string.faq_key))?.setOnPreferenceClickListener {
            val action = SettingsFragmentDirections.actionNavigationSettingsToFAQFragment()
            findNavController().navigate(action)
            true
        }

        findPreference<Preference>(getString(R.string.about_key))?.setOnPreferenceClickListener {
            val action = SettingsFragmentDirections.actionNavigationSettingsToAboutFragment()
            findNavController().navigate(action)
            true
        }

        findPreference<Preference>(getString(R.string.tutorials_key))?.setOnPreferenceClickListener {
            openYoutube()
            true
        }

        findPreference<Preference>(getString(R.string.feedback_key))?.setOnPreferenceClickListener {
            // ACTION_SENDTO with a mailto URI limits the choice to email apps. The address and
            // subject come from string resources.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + resources.getString(R.string.report_mail)))
            intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.report_mail_subject))
            activity?.startActivity(
                Intent.createChooser(
                    intent,
                    resources.getString(R.string.send_report_mail_chooser_title)
                )
            )
            true
        }
    }

    private fun openYoutube() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")
                )
            )
        } catch (e: ActivityNotFoundException) {
            getBaseActivity(this)?.showWarning(getString(R.string.unable_to_open))
        }
    }
}
