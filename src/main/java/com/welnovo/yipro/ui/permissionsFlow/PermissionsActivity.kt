/*
 * Walks the user through the permission groups not yet granted, with one pager page per group, and
 * opens the main screen when none remain. onCreate checks the grant state first and goes straight
 * to the main activity if everything is granted; otherwise it builds the pager and the indicator
 * from the filtered list. A page's button calls permissionGranted, which asks the system for that
 * group's permissions, and a granted result moves the pager forward. The top-level extensions
 * repeat the grant check, the request list and the navigation for any BaseActivity.
 */
package com.welnovo.yipro.ui.permissionsFlow

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welnovo.yipro.R
import com.welnovo.yipro.ui.mainScreenFlow.MainActivity
import com.welnovo.yipro.ui.shared.BaseActivity

class PermissionsActivity : BaseActivity(), SinglePermissionFragment.OnFragmentInteractionListener {
    /**
     * Request code that ties onRequestPermissionsResult back to requests made here; results with
     * any other code are ignored.
     */
    private val code = 4560
    private lateinit var view: RelativeLayout
    private lateinit var viewPager: NonSwipeableViewPager
    private lateinit var adapter: PagerAdapter
    private lateinit var pagerIndicator: PageIndicator

    /**
     * Rebuilt on every call, so it reflects the current grant state; a group drops out only when
     * all of its permissions are granted.
     */
    private fun getPermissionRequests(): List<PermissionRequest> {
        val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationRationale = getString(R.string.location_rationale)
        val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val storageRationale = getString(R.string.storage_rationale)

        return listOf(PermissionRequest(locationPermissions, locationRationale, R.drawable.ic_location_on_black_24dp),
                PermissionRequest(storagePermissions, storageRationale, R.drawable.ic_sd_card_black_24dp))
                .filter { !isGranted(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is left to ask for, so no layout is set and the activity hands off at once.
        if (getPermissionRequests().isEmpty()) {
            showMainActivity()
        } else {
            // Window features must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setContentView(R.layout.activity_persmissions)
            initViews()

        }
    }

    private fun initViews() {
        view = findViewById(R.id.container)
        viewPager = findViewById(R.id.permissions_pager)
        // The adapter and the indicator each call getPermissionRequests, so the page count and the
        // dot count both come from the grant state at this moment.
        adapter = PermissionsPageAdapter(getPermissionRequests(), supportFragmentManager)
        pagerIndicator = findViewById(R.id.pageIndicatorView)
        viewPager.adapter = adapter
        pagerIndicator.numberOfIndicators = getPermissionRequests().size
        viewPager.addOnPageChangeListener(pageListener)
    }

    private val pageListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Keeps the highlighted dot in step with the pager, including page changes made by
        // showNext.
        override fun onPageSelected(position: Int) {
            pagerIndicator.setActive(position)
        }

    }

    /**
     * Called from a page's button with that page's permission array; a null array or a flag other
     * than true requests nothing.
     */
    override fun permissionGranted(permission: Array<out String>?, granted: Boolean?) {
        if (granted == true && permission != null) {
            ActivityCompat.requestPermissions(this, permission, code)
        }
    }

    /**
     * Advances one page. For example, with 2 groups and page 1 showing, next is 2, which is not
     * below the count of 2, so the main activity is started.
     */
    private fun showNext() {
        val next = viewPager.currentItem + 1
        if (next >= (viewPager.adapter?.count ?: 0)) {
            showMainActivity()
        }
        viewPager.currentItem = next
    }

    private fun showMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        this.finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == code) {
            // Only the first result is checked, so the location group advances once fine location
            // is granted; a denial leaves the current page showing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showNext()
            }
        }
    }

    /**
     * Used by getPermissionRequests inside this class; as a member, it is chosen over the
     * extension of the same name below.
     */
    private fun isGranted(permissionRequest: PermissionRequest) =
            permissionRequest.permissions.all {
                ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
            }
}

/**
 * The same all-granted check for any BaseActivity; an empty permission array counts as granted.
 */
fun BaseActivity.isGranted(permissionRequest: PermissionRequest): Boolean {
    return permissionRequest.permissions.all {
        ActivityCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }
}

// Permission groups the app needs that have not been granted yet
val BaseActivity.permissionRequests: List<PermissionRequest>
    get() {

        // The same two groups, in the same order, as the activity's getPermissionRequests.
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

        return requests.filterNot { isGranted(it) }
    }

/**
 * Starts the main screen and finishes the caller, so Back does not return to it.
 */
fun BaseActivity.showMainActivity() {
    startActivity(Intent(this, MainActivity::class.java))
    finish()
}
