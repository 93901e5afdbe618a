/*
 * Supplies one SinglePermissionFragment per permission request in list order, so each page index
 * equals a list index and the page count equals the list size.
 */
package com.welnovo.yipro.ui.permissionsFlow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PermissionsPageAdapter (private val permissionRequests: List<PermissionRequest>,
                              fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return SinglePermissionFragment.newInstance(permissionRequests[position])
    }

    override fun getCount(): Int {
        return permissionRequests.size
    }
}
