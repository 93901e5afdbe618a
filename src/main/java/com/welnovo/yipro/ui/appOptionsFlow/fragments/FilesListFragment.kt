/*
 * Shows the files listed by the connected camera as rows grouped under date headers, with
 * thumbnails, downloading of selected files and one-at-a-time deletion. A resume, a pull to
 * refresh or a CameraConnectedEvent calls getFilesJSON. Its callback passes the listing to
 * displayFiles, which keeps images and movies, sorts them newest first, builds the rows in
 * loadViewItems and starts fetchThumbnails. isLoading stops requests from overlapping.
 * filesListArray holds the filtered listing that the rows are built from. filesToRemove is a queue
 * that removeNextFile drains through chained camera callbacks.
 */
package com.welnovo.yipro.ui.appOptionsFlow.fragments

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.YiProApplication
import com.welnovo.yipro.ui.filesFlow.adapters.FilesListViewItem
import com.welnovo.yipro.ui.mainScreenFlow.media.BaseFilesListFragment
import com.welnovo.yipro.ui.shared.getBaseActivity
import com.welnovo.yipro.utilities.extensions.getDateOnly
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraFilesCallback
import com.welnovo.yipro.yiacitonapi.events.CameraConnectedEvent
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.managers.CameraFileManager
import com.welnovo.yipro.yiacitonapi.managers.ThumbnailsManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class FilesListFragment : BaseFilesListFragment() {
    /**
     * Set before listFiles and cleared in its callback, so a resume, swipe or connect event that
     * arrives while a request is pending does nothing.
     */
    private var isLoading: Boolean = false

    private var progressDialog: ProgressDialog? = null
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Filtered, newest-first listing that loadViewItems groups into rows and that deletions remove
     * entries from.
     */
    private var filesListArray: ArrayList<YiFileInCamera> = arrayListOf()
    private var emptyView: View? = null
    private val cameraNotConnectedContainer: View by bindView(R.id.cameraNotConnectedContainer)

    private val cameraFileManager: CameraFileManager = ServiceLocator.cameraFileManager
    private val thumbnailsManager: ThumbnailsManager = ServiceLocator.getThumbnailsManager()

    override var selectingMenu: Int = R.menu.menu_files_in_camera_select

    /**
     * Set from adapter.selectedItems in removeSelectedFiles and consumed from its head by
     * removeNextFile.
     */
    private var filesToRemove: ArrayList<IYiFile> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_files_list, container, false)
        initRecyclerView(view?.findViewById(R.id.files_list))
        emptyView = view.findViewById(R.id.empty_container)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener {
            getFilesJSON()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Lists the files again on every resume and leaves selection mode.
        getFilesJSON()
        setSelectionMode(false)
    }

    private fun getFilesJSON() {
        if (isLoading) return
        // The spinner is forced on only when no rows exist yet, because a swipe over existing rows
        // already shows it.
        if (filesListArray.isEmpty()) refreshLayout.isRefreshing = true
        // Runs before the request so the not-connected panel appears at once, turning the spinner
        // back off if the camera is disconnected.
        checkConnection()
        isLoading = true
        Camera.current.listFiles(object : YiActionCameraFilesCallback {
            override fun handleResponse(fileInCameras: List<YiFileInCamera>?) {
                isLoading = false
                // The callback can arrive after the fragment is detached. View work is then
                // skipped, but isLoading has already been cleared so later requests still run.
                if (isAdded) {
                    checkConnection()
                    refreshLayout.isRefreshing = false
                    displayFiles(fileInCameras)
                }
            }
        })

        // In screenshot mode the mock rows are shown at once, whatever the camera returns.
        if (YiProApplication.generatingScreenshots) {
            displayFiles(mockFileInCameras)
        }
    }

    private fun checkConnection() {
        // Screenshot mode hides the not-connected panel even when no camera is connected.
        if (Camera.isConnected().not() && YiProApplication.generatingScreenshots.not()) {
            refreshLayout.isRefreshing = false
            cameraNotConnectedContainer.visibility = View.VISIBLE
        } else {
            cameraNotConnectedContainer.visibility = View.GONE
        }
    }

    fun displayFiles(files: List<YiFileInCamera>?) {
        files?.let {
            // A null listing leaves the current rows untouched.
            filesListArray = ArrayList(it.filter { file ->
                file.isImage || file.isMovie
            })

            if (filesListArray.count() > 1) {
                filesListArray.sortByDescending { file ->
                    file.date
                }
            }

            try {
                loadViewItems()
                // Thumbnails are requested from the full listing rather than filesListArray, so
                // entries dropped by the filter above can still supply them.
                fetchThumbnails(it.sortedByDescending { file -> file.date })
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    }

    override fun loadViewItems() {
        // groupBy keeps first-appearance order, so newest-first input gives newest-first headers.
        // Example: files from day B at 10:00 and 09:00 and one from day A give header B with two
        // rows, then header A with one row. Files with a null date share one null-keyed group.
        val groupedFiles = filesListArray.groupBy { file ->
            file.date?.getDateOnly()
        }
        val filesList = mutableListOf<FilesListViewItem>()
        for ((key, value) in groupedFiles.entries) {
            // add header
            filesList.add(FilesListViewItem.HeaderItem(key))
            // add files
            filesList.addAll(value.map { FilesListViewItem.FileItem(key, it) })
        }
        // The cast holds because mutableListOf creates a java.util.ArrayList on the JVM.
        viewItems = filesList as ArrayList<FilesListViewItem>
        // Lets the menu be rebuilt now that the row set has changed.
        activity?.invalidateOptionsMenu()
        adapter.items = viewItems
        adapter.notifyDataSetChanged()
        emptyView?.let {
            if (viewItems.isEmpty()) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    private fun fetchThumbnails(files: List<YiFileInCamera>) {
        // Only the listing's .jpg and .thm names get thumbnails, a movie's from its .thm. Each
        // result is matched to a row whose file name contains the URL's name without its
        // extension, ignoring case.
        thumbnailsManager.loadThumbnails(files.filter { file -> file.fileName.toLowerCase().endsWith("jpg") || file.fileName.toLowerCase().endsWith("thm") }) { url, bitmap ->
            val name = url.removeExtension()
            // The layout is checked before the cast, so header rows are never cast to FileItem.
            // Only the first matching row is refreshed.
            val fileIndex = adapter.items.indexOfFirst { item ->
                item.resource == R.layout.files_list_item && (item as FilesListViewItem.FileItem).file.fileName.contains(name, true)
            }
            if (fileIndex >= 0) adapter.notifyItemChanged(fileIndex)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Downloads only the selected items; super is still called for every item.
            R.id.download_all -> {
                downloadSelectedFiles()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun unsetToolbar() {
        super.unsetToolbar()

        val activity = getBaseActivity()
        activity?.toolbar?.title = getString(R.string.files_on_sd_card)
    }

    private fun downloadSelectedFiles() {
        if (adapter.selectedItems.isEmpty()) return
        adapter.selectedItems.forEach { file ->
            downloadItem(file)
        }
        // Shown once the downloads are handed to cameraFileManager, not when they finish.
        getBaseActivity()?.showWarning(getString(R.string.file_download_started))
    }

    private fun downloadItem(fileInCamera: IYiFile) {
        cameraFileManager.downloadFile(fileInCamera)
    }

    override fun removeSelectedFiles() {
        filesToRemove = adapter.selectedItems
        if (filesToRemove.isNullOrEmpty()) return

        // Kept in a field so removeNextFile can dismiss it when the queue runs out.
        progressDialog = ProgressDialog(ContextThemeWrapper(context, R.style.AppDialog)).apply {
            setTitle(getString(R.string.please_wait))
            setMessage(getString(R.string.removing_files_from_camera))
            isIndeterminate = true
            show()
        }

        // Starts the chain: each removal's callback calls removeNextFile, so only one removal is
        // in flight at a time.
        removeNextFile()
    }

    private fun removeNextFile() {
        // A head that is not a YiFileInCamera ends the chain the same way an empty queue does.
        val file = filesToRemove.firstOrNull() as? YiFileInCamera
        if (file == null) {
            progressDialog?.dismiss()
            progressDialog = null
            // Rebuilds every row from filesListArray so headers left with no files disappear.
            loadViewItems()
            return
        }

        cameraFileManager.removeFile(file) callback@{
            // An rval of -1 drops the file from the queue but keeps its row. A null response skips
            // this branch and is handled as a removal.
            if (it?.getInt("rval") == -1) {
                popFilesToRemove()
                removeNextFile()
                return@callback
            }

            popFilesToRemove()

            filesListArray.remove(file)
            // The row is removed right away with an item animation; the full rebuild happens when
            // the queue is empty.
            val filesListViewIndex = viewItems.indexOfFirst { viewItem ->
                (viewItem as? FilesListViewItem.FileItem)?.file == file
            }
            if (filesListViewIndex != -1) {
                viewItems.removeAt(filesListViewIndex)
                adapter.notifyItemRemoved(filesListViewIndex)
                // Clears the removed file's selection state so it is no longer counted as
                // selected.
                setItemSelected(file, false)
            }

            removeNextFile()
        }
    }

    private fun popFilesToRemove() {
        if (filesToRemove.isEmpty()) return
        filesToRemove.removeAt(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CameraConnectedEvent) {
        // Waits 3000 ms after the connect event before listing. The Handler is created on the main
        // thread because the subscription uses ThreadMode.MAIN.
        Handler().postDelayed({ getFilesJSON() }, 3000)
    }

    companion object {
        /**
         * Name prefixes and drawables used by screenshot mode.
         */
        val placeholders = hashMapOf(
            "YDAX" to R.drawable.placeholder1,
            "YDBX" to R.drawable.placeholder2,
            "YDCX" to R.drawable.placeholder3,
            "YDDX" to R.drawable.placeholder4,
            "YDEX" to R.drawable.placeholder5,
            "YDFX" to R.drawable.placeholder6,
            "YDGX" to R.drawable.placeholder7,
            "YDHX" to R.drawable.placeholder8,
            "YDIX" to R.drawable.placeholder9,
            "YDJX" to R.drawable.placeholder10,
            "YDKX" to R.drawable.placeholder11,
            "YDLX" to R.drawable.placeholder13,
            "YDMX" to R.drawable.placeholder12
        )

        val mockFileInCameras: List<YiFileInCamera>
            get() {
                val keys = placeholders.keys
                // The getter builds a new list on each access. Each name gets 100 plus its
                // position in the HashMap's key order, which need not match the order written
                // above, giving names like "YDAX_100.jpg".
                return keys.mapIndexed { index, name ->
                    YiFileInCamera().apply {
                        this.fileName = "${name}_${100 + index}.jpg"
                    }
                }
            }
    }
}

/**
 * "YDAX_100.jpg" gives "YDAX_100", and a name with no dot is returned unchanged. With more than
 * one dot, only the last part is dropped: "a.b.jpg" gives "a.b".
 */
private fun String.removeExtension(): String {
    if (!contains(".")) return this
    val parts = split(".")
    return parts.subList(0, parts.size - 1).joinToString(".")
}
