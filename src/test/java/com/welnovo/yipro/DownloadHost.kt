/*
 * Base class for tests whose code downloads through FileDownloader. Before each test, it creates
 * FileDownloader's separate-process service with Robolectric and registers that service's binder,
 * so binding to the component gets this binder. It also creates the public folder and registers
 * free space for three storage roots. After each test, it unbinds from FileDownloader. Subclasses
 * look up downloaded copies through publicFolder.
 */
package com.welnovo.yipro

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.welnovo.yipro.ui.filesFlow.DownloadedFilesActivity
import com.welnovo.yipro.ui.filesFlow.FilePreviewActivity
import com.welnovo.yipro.ui.filesFlow.FilesActivity
import com.welnovo.yipro.ui.mainScreenFlow.MainActivity
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.liulishuo.filedownloader.FileDownloader
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowStatFs
import standin.StandInCamera
import java.io.File

/**
 * The host's part for downloads: Robolectric starts no service by itself, so the test binds
 * FileDownloader's service, and gives the storage free space.
 */
abstract class DownloadHost : AppTest() {
    /**
     * A getter that builds the File on every read, so it always points at the current test's
     * Pictures directory.
     */
    val publicFolder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Yi Pro Files")

    @Before
    fun hostFileDownloader() {
        val service = FileDownloadService.SeparateProcessService::class.java
        val intent = Intent(app, service)
        val binder = Robolectric.buildService(service, intent).create().get().onBind(intent)
        // Without this mapping, a bindService call for FileDownloader's service finds nothing to
        // bind to in Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), binder)
        publicFolder.mkdirs()
        // Each path is given 100,000 total, free and available blocks, so code reading these paths
        // through StatFs sees room to write.
        listOf(app.cacheDir, publicFolder, Environment.getExternalStorageDirectory()).forEach { ShadowStatFs.registerStats(it, 100_000, 100_000, 100_000) }
    }

    @After
    fun unbindFileDownloader() = FileDownloader.getImpl().unBindService()

}
