/*
 * Hosts the bottom-navigation shell. onCreate wires the nav host's controller to both the action
 * bar and the bottom bar, then, unless screenshots are being generated, checks connectivity off
 * the main thread before asking for a rating. onResume asks for storage write permission only in
 * screenshot mode.
 */
package com.welnovo.yipro.ui.mainScreenFlow

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.welnovo.yipro.R
import com.welnovo.yipro.YiProApplication
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.ui.AppRater
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.InetAddress
import java.net.UnknownHostException
import org.jetbrains.anko.doAsync

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        val navController = findNavController(R.id.nav_host_fragment)

        // The three bottom-bar destinations are top level, so none of them shows an Up arrow; with
        // no drawer and a fallback listener returning false, an Up press the controller cannot
        // handle is reported as unhandled.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.navigation_camera, R.id.navigation_media, R.id.navigation_settings
        ).setDrawerLayout(null)
            .setFallbackOnNavigateUpListener {
                false
            }
            .build()

        initBaseToolbar()

        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        loadTestData()

        if (!YiProApplication.generatingScreenshots) {
            askForReview()
        }
    }

    private fun askForReview() {
        // The host lookup in isInternetAvailable is network I/O, which Android refuses on the main
        // thread, so the check runs in a doAsync background block; exceptions from AppRater.ask
        // are swallowed so a failed prompt is simply skipped.
        doAsync {
            if (isInternetAvailable()) {
                try {
                    AppRater.ask(this@MainActivity)
                } catch (e: Exception) {
                    //ignore, just don't show the rate now message
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runtime permission requests exist only from API 23 (M); earlier versions grant the
        // permission at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (YiProApplication.generatingScreenshots &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10
                )
            }
        }
    }

    /**
     * Returns false when the host name cannot be resolved; exceptions other than
     * UnknownHostException propagate to the caller.
     */
    private fun isInternetAvailable(): Boolean {
        return try {
            val address = InetAddress.getByName("www.google.com")
            !address.equals("")
        } catch (e: UnknownHostException) {
            false
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return true
    }
}
