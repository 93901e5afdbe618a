/*
 * Checks app rules that need no connection to a camera. They cover how camera messages map to
 * events, reading model and firmware from Camera.config, parsing camera file entries and sizes,
 * and down-sampling bitmaps. They also cover per-model options, script parameter output, stored
 * custom scripts, listing downloaded files and the permission groups asked for at launch. product
 * replaces Camera.config with a fresh JSONArray holding only the entries given to it, so each call
 * discards the previous model and firmware.
 */
package com.welnovo.yipro

import android.Manifest
import com.welnovo.yipro.models.ScriptType
import com.welnovo.yipro.models.scriptparams.CustomScriptsManager
import com.welnovo.yipro.models.scriptparams.photo.Exposure
import com.welnovo.yipro.models.scriptparams.photo.ISO
import com.welnovo.yipro.models.scriptparams.photo.JPEGQuality
import com.welnovo.yipro.models.scriptparams.video.BitRate
import com.welnovo.yipro.models.scriptparams.video.FlatColours
import com.welnovo.yipro.models.scriptparams.video.SuperView
import com.welnovo.yipro.ui.LauncherActivity
import com.welnovo.yipro.ui.permissionsFlow.permissionRequests
import com.welnovo.yipro.utilities.ui.BitmapHelper
import com.welnovo.yipro.utilities.ui.FileSize
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.CameraType
import com.welnovo.yipro.yiacitonapi.events.BatteryEvent
import com.welnovo.yipro.yiacitonapi.events.BurstCaptureReadyEvent
import com.welnovo.yipro.yiacitonapi.events.CameraEventFactory
import com.welnovo.yipro.yiacitonapi.events.CameraStatusEvent
import com.welnovo.yipro.yiacitonapi.events.ConfigEvent
import com.welnovo.yipro.yiacitonapi.events.StartVideoRecordEvent
import com.welnovo.yipro.yiacitonapi.events.TimelapseContReady
import com.welnovo.yipro.yiacitonapi.events.VideoRecordReadyEvent
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.yiaction2k.CameraOptionsFactory
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class RulesTest : AppTest() {
    private fun product(name: String?, firmware: String? = null) {
        Camera.config = JSONArray().apply {
            // A null name or firmware leaves that entry out of the config.
            name?.let { put(JSONObject().put("product_name", it)) }
            firmware?.let { put(JSONObject().put("sw_version", it)) }
        }
    }

    @Test
    fun cameraMessagesMapToTheirEvents() {
        fun event(id: Int, json: String) = CameraEventFactory.get(id, JSONObject(json))
        assertTrue(event(3, """{"param":[{"system_mode":"record"}]}""") is ConfigEvent)
        // Handling a config event also updates Camera.configMap.
        assertEquals("record", Camera.configMap["system_mode"])
        assertEquals(40, (event(13, """{"type":"battery","param":40}""") as BatteryEvent).batteryLevel)
        val path = """"param":"/tmp/fuse_d/DCIM/101MEDIA/YDXJ0003.MP4""""
        assertTrue(event(7, """{"type":"start_video_record"}""") is StartVideoRecordEvent)
        assertEquals("101MEDIA", (event(7, """{"type":"video_record_complete",$path}""") as VideoRecordReadyEvent).mediaDir)
        assertTrue(event(7, """{"type":"burst_complete",$path}""") is BurstCaptureReadyEvent)
        assertTrue(event(7, """{"type":"precise_cont_complete",$path}""") is TimelapseContReady)
        assertEquals("vf_start", (event(7, """{"type":"vf_start"}""") as CameraStatusEvent).type)
        // A message with no type gives null, photo_taken without a path gives null, and the
        // unknown id 515 gives null.
        assertNull(event(7, """{"param":1}"""))
        assertNull(event(7, """{"type":"photo_taken"}"""))
        assertNull(event(515, """{"param":3}"""))
    }

    @Test
    fun modelAndFirmwareComeFromTheConfig() {
        product("YI 4K Action Camera", "Z18_1.2.13_build")
        assertEquals(CameraType.YI_ACTION_4K, Camera.currentCameraType)
        // The firmware version is the part between the first and second underscore, for example
        // "Z18_1.2.13_build" gives "1.2.13".
        assertEquals("1.2.13", Camera.getFirmwareVersion())
        product("YIAC 3 Plus")
        assertEquals(CameraType.YI_ACTION_4K_PLUS, Camera.currentCameraType)
        product("YI Lite Action")
        assertEquals(CameraType.YI_ACTION_LITE, Camera.currentCameraType)
        assertEquals(R.drawable.yiaction_lite, Camera.cameraImage)
        val lite = Camera.current
        // A firmware string with no underscore, and later no config at all, both give "1.5.6".
        product("YDXJ 2", "nounderscore")
        assertEquals(CameraType.YI_ACTION, Camera.currentCameraType)
        Camera.current
        // Once the model changes, Camera.current returns a new object and the old one is no longer
        // registered on EventBus.
        assertFalse(EventBus.getDefault().isRegistered(lite))
        assertEquals("1.5.6", Camera.getFirmwareVersion())
        Camera.config = null
        assertEquals("1.5.6", Camera.getFirmwareVersion())
    }

    @Test
    fun cameraFileEntriesAreParsed() {
        // The second argument is the media directory, which is joined into cameraURL under DCIM.
        val file = YiFileInCamera(JSONObject().put("YDXJ0100.MP4", "26980284 bytes|2017-09-04 16:05:02"), "101MEDIA/")
        assertEquals(26980284, file.size)
        // Sizes are divided by 1,000,000 and shown to two decimals, so 26980284 gives "26.98 MB";
        // 250000 gives "250.00 Kb".
        assertEquals("26.98 MB", file.sizeInMb)
        assertEquals(SimpleDate.parse("2017-09-04 16:05:02"), file.date)
        assertEquals("http://127.0.0.1/DCIM/101MEDIA/YDXJ0100.MP4", file.cameraURL)
        assertTrue(file.isMovie && !file.isImage)
        // An unparsable size becomes 0 and the date null, while the .dng extension still marks the
        // file as raw and an image.
        val broken = YiFileInCamera(JSONObject().put("YDXJ0101.dng", "many bytes|2017-09-04 16:05:02"))
        assertEquals(0, broken.size)
        assertNull(broken.date)
        assertTrue(broken.isRaw && broken.isImage)
        assertEquals("250.00 Kb", FileSize.toFormattedSize(250000))
    }

    /**
     * Parses expected dates in the same pattern the camera entries use.
     */
    private object SimpleDate : java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    @Test
    fun bitmapsAreDecodedAtThePowerOfTwoThatKeepsTheRequestedSize() {
        val file = File(app.cacheDir, "big.png")
        android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file.outputStream())
        /**
         * The 400×300 image is sampled by the largest power of two that keeps both sides at or
         * above the request: for 100×100, halving gives 200×150 but quartering gives 100×75, so
         * the width is 200; for 300×300 no halving fits, so the width stays 400.
         */
        assertEquals(200, BitmapHelper.getScaledBitmap(file.path, 100, 100)!!.width)
        assertEquals(400, BitmapHelper.getScaledBitmap(file.path, 300, 300)!!.width)
    }

    @Test
    fun optionsFollowTheCameraModel() {
        product("YDXJ 2")
        assertTrue(CameraOptionsFactory.getOptionsForParam("preview_status").isNotEmpty())
        assertTrue(CameraOptionsFactory.getGroupedOptionsForCurrentCamera(app).contains("capture_default_mode"))
        product("YI 4K Action")
        assertTrue(CameraOptionsFactory.getOptionsForParam("preview_status").isEmpty())
        assertTrue(CameraOptionsFactory.getGroupedOptionsForCurrentCamera(app).contains(app.getString(R.string.bluetooth)))
        product("YI Lite")
        assertFalse(CameraOptionsFactory.getGroupedOptionsForCurrentCamera(app).contains("mic_level"))
        assertEquals("SD card", CameraOptionsFactory.getReadableOptionName(app, "sd_card_status"))
        // A key with no readable name is shown with its first letter capitalised and underscores
        // turned into spaces; with a null context the readable value is empty.
        assertEquals("Iq video ev", CameraOptionsFactory.getReadableOptionName(app, "iq_video_ev"))
        assertEquals("Not needed", CameraOptionsFactory.getReadableValueName(app, "no-need"))
        assertEquals("", CameraOptionsFactory.getReadableValueName(null, "on"))
    }

    @Test
    fun scriptParamsWriteTheirLines() {
        val iso = ISO(app)
        val exposure = Exposure(app)
        // ISO output depends on the exposure output: default exposure gives the default ISO line,
        // a set exposure with automatic ISO writes 0 as the ISO, and an ISO of 400 takes that
        // place.
        assertEquals("#default ISO", iso.getScriptOutput(exposure.getScriptOutput()))
        exposure.value = "1/60 sec"
        assertEquals("t ia2 -ae exp 0 1145 0", iso.getScriptOutput(exposure.getScriptOutput()))
        assertEquals("#default ISO", iso.getScriptOutput("0"))
        iso.value = "400"
        assertEquals("t ia2 -ae exp 400 1145 0", iso.getScriptOutput(exposure.getScriptOutput()))
        val bitRate = BitRate(app)
        assertEquals("#default bitrate", bitRate.getScriptOutput())
        bitRate.value = "25 Mb/s"
        // The same bitrate writes to a different address for each of these three firmware
        // versions.
        product("YDXJ 2", "YDXJv22_1.5.6_build")
        assertTrue(bitRate.getScriptOutput().contains("writew 0xC05C9692 0x41C8"))
        product("YDXJ 2", "YDXJv22_1.5.4_build")
        assertTrue(bitRate.getScriptOutput().contains("writew 0xC05C8692 0x41C8"))
        product("YDXJ 2", "YDXJv22_1.5.12_build")
        assertTrue(bitRate.getScriptOutput().contains("writew 0xC05CC692 0x41C8"))
        bitRate.value = "45 Mb/s"
        for (firmware in listOf("YDXJv22_1.5.6_build", "YDXJv22_1.5.12_build")) {
            product("YDXJ 2", firmware)
            // For both firmware versions, every writew line must have exactly three fields.
            assertTrue(bitRate.getScriptOutput().lines().filter { it.startsWith("writew") }.all { it.trim().split(" ").size == 3 })
        }
        assertEquals("t cal -jqlt 100", JPEGQuality(app).apply { value = app.getString(R.string.yes) }.getScriptOutput())
        val superView = SuperView(app).apply { value = app.getString(R.string.yes) }
        assertEquals("writeb 0xC06CC426 0x0C", superView.getScriptOutput())
        assertEquals("#default flat colours", FlatColours(app).getScriptOutput())
    }

    @Test
    fun customScriptsAreStoredByNameAndType() {
        val manager = CustomScriptsManager(app)
        // A script is saved either as parameters or as plain text, under its title; saving "Text"
        // again below replaces the first text.
        manager.save("Flat", arrayOf(FlatColours(app).apply { value = app.getString(R.string.yes) }, ISO(app)))
        manager.save("Text", "sleep 1")
        assertEquals(setOf("Flat", "Text"), manager.titles.toSet())
        assertEquals(ScriptType.PARAMS, manager["Flat"]!!.type)
        // An ISO left at its default is stored as "Auto".
        assertEquals("Auto", manager["Flat"]!!["ISO"])
        assertEquals("sleep 1", manager["Text"]!!.text)
        manager.save("Text", "sleep 2")
        assertEquals("sleep 2", manager["Text"]!!.text)
        manager.remove("Flat")
        assertNull(manager["Flat"])
    }

    @Test
    fun downloadedFilesAreListedOncePerNameNewestNameFirst() {
        val manager = ServiceLocator.phoneFileManager
        val private = ServiceLocator.directoryManager.directory
        val public = ServiceLocator.publicDirectoryManager.directory
        // Private and public copies of the same name, a second public file and a .temp partial
        // file.
        File(private, "YDXJ0001.jpg").writeText("private")
        File(public, "YDXJ0001.jpg").writeText("public copy")
        File(public, "YDXJ0002.jpg").writeText("b")
        File(public, "YDXJ0003.jpg.temp").writeText("partial")
        val files = manager.getDownloadedFiles()
        // Each name appears once, the newest name first, and the .temp file is left out.
        assertEquals(listOf("YDXJ0002.jpg", "YDXJ0001.jpg"), files.map { it.fileName })
        // Size 11 is the length of "public copy", while loadFile returns the private copy of the
        // same name.
        assertEquals(11, files[1].size)
        assertEquals(File(private, "YDXJ0001.jpg"), manager.loadFile("YDXJ0001.jpg"))
        manager.remove("YDXJ0002.jpg")
        assertFalse(File(public, "YDXJ0002.jpg").exists())
    }

    @Test
    fun onlyMissingPermissionGroupsAreAsked() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The activity is only built, not created, and permissionRequests is read again after the
        // grant, so the list follows the current permission state and shows only the missing
        // group.
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).get()
        assertEquals(listOf(R.drawable.ic_sd_card_black_24dp), activity.permissionRequests.map { it.icon })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        assertTrue(activity.permissionRequests.isEmpty())
    }
}
