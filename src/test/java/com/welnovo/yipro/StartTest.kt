/*
 * Robolectric tests of app start. LauncherActivity opens MainActivity when every permission is
 * granted, and PermissionsActivity when WRITE_EXTERNAL_STORAGE is denied.
 */
package com.welnovo.yipro

import android.Manifest
import com.welnovo.yipro.ui.LauncherActivity
import com.welnovo.yipro.ui.mainScreenFlow.MainActivity
import com.welnovo.yipro.ui.permissionsFlow.PermissionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInCamera

class StartTest : AppTest() {
    @Test
    fun launcherOpensMainScreenAndTheHomeTabConnectsToTheCamera() {
        StandInCamera.start(productName = "YI 4K Action Camera")
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitUntil { shownTexts(main).contains("YI Action 4k") }
        assertTrue(StandInCamera.received.any { it.getInt("msg_id") == 3 })
    }

    @Test
    fun launcherAsksForPermissionsWhileOneIsMissing() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        assertEquals(PermissionsActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }
}
