/*
 * Lists downloaded files from the private and public directories together with in-progress camera
 * downloads, and removes or finds files by name, with a single entry kept per file name.
 */
package com.welnovo.yipro.yiacitonapi.managers

import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInPhone
import com.welnovo.yipro.yiacitonapi.files.YiFileInProgress
import java.io.File

class RealPhoneFileManager : PhoneFileManager {
    private val directoryManager = ServiceLocator.directoryManager
    private val publicDirectoryManager = ServiceLocator.publicDirectoryManager
    private val cameraFileManager: CameraFileManager = ServiceLocator.cameraFileManager

    override fun getDownloadedFiles(): List<IYiFile> {
        val out = mutableListOf<IYiFile>()

        val files = directoryManager.directory.listFiles().toMutableList()
        files.apply {
            addAll(publicDirectoryManager.directory.listFiles())
        }
        // Names containing "temp" are excluded, and the rest are sorted by name before the
        // in-progress entries are appended.
        files.filter { !it.name.contains("temp") }.sortedBy { it.name }.forEach {
            out += YiFileInPhone(it)
        }

        cameraFileManager.downloadTasks.sortedBy { it.filename }.forEach {
            out += YiFileInProgress(it.filename, it)
        }
        // Reversing puts in-progress entries first, and distinctBy keeps the first entry per name,
        // so a running download replaces its partial file. For example, a.jpg finished plus b.jpg
        // downloading gives [b.jpg in progress, a.jpg].
        return out.reversed().distinctBy { it.fileName }
    }

    override fun remove(name: String) {
        // A running download is paused rather than deleted, and a finished file is deleted from
        // disk.
        getDownloadedFiles().forEach {
            if (it.fileName == name) {
                if (it is YiFileInProgress) {
                    it.task.pause()
                }

                if (it is YiFileInPhone) {
                    it.file.delete()
                }
            }
        }
    }

    override fun loadFile(name: String): File? {
        val file = directoryManager.loadFile(name)
        val publicFile = publicDirectoryManager.loadFile(name)
        // The private directory takes precedence when both directories hold the same name.
        return when {
            file != null -> file
            publicFile != null -> publicFile
            else -> null
        }
    }
}
