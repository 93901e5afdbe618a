/*
 * Simulates phone storage. Downloaded files exist only in an in-memory list that
 * FakeCameraFileManager fills, and every load writes a placeholder image into the public pictures
 * folder.
 */
package com.welnovo.yipro.yiacitonapi.managers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.files.IYiFile

import java.io.File
import java.io.FileOutputStream

class FakePhoneFileManager(val context: Context) : PhoneFileManager {
    var files: ArrayList<IYiFile> = arrayListOf()
    override fun getDownloadedFiles(): List<IYiFile> = files

    // Always writes the bundled placeholder image and returns it, whatever name is asked for
    override fun loadFile(name: String): File {
        val directoryManager = ServiceLocator.publicDirectoryManager
        val bMap = BitmapFactory.decodeResource(context.resources, R.drawable.placeholder1)
        // Uses the same target name on every call, so each load overwrites the previous
        // placeholder.jpg.
        val file = File(directoryManager.directoryPath, "placeholder.jpg")
        val fOut = FileOutputStream(file)
        // Encoded as PNG at quality 100, a value the PNG format ignores.
        bMap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
        fOut.flush()
        fOut.close()

        return file
    }

    override fun remove(name: String) {
        // Swaps in a filtered copy holding every entry whose name differs, so all matches are
        // dropped.
        files = files.filter { it.fileName != name } as ArrayList<IYiFile>
    }

}
