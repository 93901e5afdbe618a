/*
 * Resolves a "Yi Pro Files" folder inside the shared external Pictures directory, creating it when
 * needed. Files in it are looked up by name, and FakePhoneFileManager writes its placeholder
 * there.
 */
package com.welnovo.yipro.yiacitonapi.managers

import android.content.Context
import android.os.Environment

import java.io.File
import java.io.FileNotFoundException

class PublicDirectoryManager(private val context: Context) {
    private val FILE_DIR = "Yi Pro Files"

    val directoryPath: String get() = directory.path

    val directory: File
        get() {
            // Public external storage, so files here are visible outside the app. Each access
            // recomputes the path and calls mkdirs if the folder is missing.
            val directoryPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val directory = File("${directoryPictures.path}/${FILE_DIR}")
            if (!directory.exists())
                directory.mkdirs()
            return directory
        }

    /**
     * Returns null when no file of that name exists in the folder.
     */
    fun loadFile(name: String): File? {
        try {
            val file = File(directory, name)
            if (file.exists())
                return file
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return null
    }
}
