/*
 * Resolves the private camera_files folder under the app's files directory, creating it when
 * needed. It then looks up files inside that folder by name.
 */
package com.welnovo.yipro.yiacitonapi.managers

import android.content.Context
import android.content.ContextWrapper

import java.io.File
import java.io.FileNotFoundException

class DirectoryManager(private val context: Context) {
    private val FILE_DIR = "camera_files"

    val directoryPath: String get() = directory.path

    /**
     * Rebuilt on each access and made with mkdirs if missing, so directoryPath and loadFile also
     * trigger creation.
     */
    val directory: File
        get() {
            val contextWrapper = ContextWrapper(context)
            val directory = File("${contextWrapper.filesDir.path}/${FILE_DIR}")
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
