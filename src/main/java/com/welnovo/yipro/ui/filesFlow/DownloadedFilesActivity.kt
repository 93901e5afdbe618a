/*
 * Shows the downloaded-files layout with a toolbar titled from a string resource, and turns on the
 * action bar's up arrow.
 */
package com.welnovo.yipro.ui.filesFlow

import android.os.Bundle

import com.welnovo.yipro.R
import com.welnovo.yipro.ui.shared.BaseActivity

class DownloadedFilesActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_downloaded_files)
        initBaseToolbar(getString(R.string.downloaded_files))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
