/*
 * Hosts a FilesListFragment under a toolbar titled with the SD-card files string. The home button
 * first leaves the fragment's selection mode and navigates back only when no selection is active.
 */
package com.welnovo.yipro.ui.filesFlow

import android.os.Bundle
import android.view.MenuItem

import com.welnovo.yipro.R
import com.welnovo.yipro.ui.appOptionsFlow.fragments.FilesListFragment
import com.welnovo.yipro.ui.shared.BaseActivity

class FilesActivity : BaseActivity(){
    /**
     * Kept so home handling can query and switch off the fragment's selection mode.
     */
    private lateinit var filesListFragment: FilesListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera_files)
        initBaseToolbar(getString(R.string.files_on_sd_card))

        filesListFragment = FilesListFragment().also {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.files_fragment, it)
                commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only after creation.
        yiActionApi.cleanTransport()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        return when(item?.itemId){
            android.R.id.home -> handleHomeAction()
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun handleHomeAction(): Boolean {
        // While selecting, the press only ends selection mode and is consumed without leaving the
        // screen.
        if(filesListFragment.isSelectingModeOn()){
            filesListFragment.setSelectionMode(false)
            return true
        }
        onBackPressed()
        return true
    }
}
