/*
 * Models the adapter's two row kinds, each carrying its layout resource as view type and an
 * optional id.
 */
package com.welnovo.yipro.ui.filesFlow.adapters

import com.welnovo.yipro.R
import com.welnovo.yipro.yiacitonapi.files.IYiFile

import java.util.Date

sealed class FilesListViewItem(val resource: Int, val id: Long?) {
  class HeaderItem(val date: Date?)
    : FilesListViewItem(R.layout.files_header, date?.time)

  class FileItem(val date: Date?, val file: IYiFile)
    : FilesListViewItem(R.layout.files_list_item, file.fileName.hashCode() + file.size.toLong())
}
