/*
 * Contract for phone-side files: list downloaded files, load one by name or get null, and remove
 * by name.
 */
package com.welnovo.yipro.yiacitonapi.managers

import com.welnovo.yipro.yiacitonapi.files.IYiFile

import java.io.File

interface PhoneFileManager {
    fun getDownloadedFiles(): List<IYiFile>
    fun loadFile(name: String): File?
    fun remove(name: String)
}
