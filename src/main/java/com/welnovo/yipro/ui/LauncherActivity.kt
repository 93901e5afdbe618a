/*
 * Entry screen that picks where to go on creation: showMainActivity when permissionRequests is
 * empty, otherwise PermissionsActivity, finishing itself on that second path.
 */
package com.welnovo.yipro.ui

import android.content.Intent
import android.os.Bundle

import com.welnovo.yipro.ui.permissionsFlow.PermissionsActivity
import com.welnovo.yipro.ui.permissionsFlow.permissionRequests
import com.welnovo.yipro.ui.permissionsFlow.showMainActivity
import com.welnovo.yipro.ui.shared.BaseActivity

class LauncherActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (permissionRequests.isEmpty()) {
            showMainActivity()
        } else {
            showPermissionsActivity()
        }
    }

    private fun showPermissionsActivity() {
        startActivity(Intent(this, PermissionsActivity::class.java))
        // Finishing drops the launcher from the back stack, so Back from the permissions screen
        // doesn't return here.
        finish()
    }
}
