/*
 * Simulates camera file actions without a device. It keeps a fixed list of nine parsed entries
 * that can be removed, and a download just appends the file to FakePhoneFileManager's list, so the
 * two fakes must be used together.
 */
package com.welnovo.yipro.yiacitonapi.managers

import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.yiaction2k.utils.YiActionResponseMock
import com.liulishuo.filedownloader.BaseDownloadTask

import java.util.HashSet

import org.json.JSONObject

class FakeCameraFileManager : CameraFileManager {

    /**
     * Entries use the camera listing format, so they go through the same parsing as real data. The
     * images share one size and differ only in timestamp.
     */
    private val img1 = JSONObject("{\"YDXJ1587.jpg\":\"26980284 bytes|2017-09-04 16:05:02\"}")
    private val img2 = JSONObject("{\"YDXJ1588.jpg\":\"26980284 bytes|2017-09-04 16:02:02\"}")
    private val img3 = JSONObject("{\"YDXJ1589.jpg\":\"26980284 bytes|2017-09-03 16:01:02\"}")

    private val mov1 = JSONObject("{\"YDXJ1480.mp4\":\"84061004 bytes|2017-09-04 16:35:20\"}")
    private val mov2 = JSONObject("{\"YDXJ1481.mp4\":\"84061004 bytes|2017-09-04 16:31:20\"}")
    private val mov3 = JSONObject("{\"YDXJ1482.mp4\":\"84061004 bytes|2017-09-03 16:35:20\"}")

    /**
     * THM entries reuse the movie names with another suffix, and IYiFile's checks treat them as
     * neither image nor movie.
     */
    private val thm1 = JSONObject("{\"YDXJ1480.THM\":\"84061004 bytes|2017-09-04 16:35:20\"}")
    private val thm2 = JSONObject("{\"YDXJ1481.THM\":\"84061004 bytes|2017-09-04 16:31:20\"}")
    private val thm3 = JSONObject("{\"YDXJ1482.THM\":\"84061004 bytes|2017-09-03 16:35:20\"}")

    var cameraFiles: ArrayList<YiFileInCamera> = arrayListOf(
            YiFileInCamera(img1),
            YiFileInCamera(img2),
            YiFileInCamera(img3),

            YiFileInCamera(mov1),
            YiFileInCamera(mov2),
            YiFileInCamera(mov3),

            YiFileInCamera(thm1),
            YiFileInCamera(thm2),
            YiFileInCamera(thm3)
    )

    /**
     * Returns a new empty set on each read, so tasks added by callers are not kept.
     */
    override val downloadTasks get() = HashSet<BaseDownloadTask>()

    /**
     * Removal matches by file name through YiFile.equals. The handler always gets the mock
     * positive reply, even when nothing was removed.
     */
    override fun removeFile(file: YiFileInCamera, handler: (JSONObject) -> Unit) {
        cameraFiles.remove(file)
        handler(YiActionResponseMock.positiveResponse)
    }

    /**
     * Requires ServiceLocator.phoneFileManager to be a FakePhoneFileManager, otherwise the cast
     * throws ClassCastException. Duplicates are not checked, so downloading twice lists the file
     * twice.
     */
    override fun downloadFile(file: IYiFile) {
        (ServiceLocator.phoneFileManager as FakePhoneFileManager).files.add(file)
    }
}
