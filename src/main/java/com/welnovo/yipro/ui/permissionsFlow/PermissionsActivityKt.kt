@file:JvmName("PermissionsActivityKt")

package com.welnovo.yipro.ui.permissionsFlow

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.welnovo.yipro.R
import com.welnovo.yipro.ui.mainScreenFlow.MainActivity
import com.welnovo.yipro.ui.shared.BaseActivity

/**
 * A group counts as granted only when every permission in it is; an empty array counts as granted.
 */
fun BaseActivity.isGranted(permissionRequest: PermissionRequest): Boolean {
    return permissionRequest.permissions.all {
        ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
}

// Permission groups the app needs that have not been granted yet
val BaseActivity.permissionRequests: List<PermissionRequest>
    get() {

        // Rebuilt on each read, so the result always reflects current grants.
        val requests = listOf(
                PermissionRequest(
                        arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        getString(R.string.location_rationale),
                        R.drawable.ic_location_on_black_24dp
                ),
                PermissionRequest(
                        arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        getString(R.string.storage_rationale),
                        R.drawable.ic_sd_card_black_24dp
                )
        )

        // Keeps declaration order, location before storage; empty means nothing left to ask.
        return requests.filterNot { isGranted(it) }
    }

/**
 * finish() drops the calling activity, so Back from the main screen does not return to it.
 */
fun BaseActivity.showMainActivity() {
    startActivity(Intent(this, MainActivity::class.java))
    finish()
}
