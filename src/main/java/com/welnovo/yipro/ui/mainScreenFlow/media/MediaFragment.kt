/*
 * Shows the files downloaded to the phone as a list grouped by day, and rebuilds it on resume, on
 * pull-to-refresh and after the selected files are deleted. onCreateView wires up the list, the
 * empty placeholder and the refresh layout, and that must happen before any load because
 * loadViewItems uses all three. loadViewItems sorts and groups the files on a background thread.
 * It then hands the items to the adapter on the UI thread, shows or hides the empty view and stops
 * the refresh spinner.
 */
package com.welnovo.yipro.ui.mainScreenFlow.media

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.ui.filesFlow.adapters.FilesListViewItem
import com.welnovo.yipro.ui.shared.getBaseActivity
import com.welnovo.yipro.utilities.extensions.getDateOnly
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.managers.PhoneFileManager
import java.util.Date
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MediaFragment : BaseFilesListFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    var emptyView: View? = null
    val phoneFileManager: PhoneFileManager = ServiceLocator.phoneFileManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_media, container, false)
        recyclerView = root.findViewById(R.id.files_list)
        emptyView = root.findViewById(R.id.empty_container)
        initRecyclerView(recyclerView)
        refreshLayout = root.findViewById(R.id.refreshLayout)
        // The spinner is turned off at the end of loadViewItems, so each pull runs until that
        // reload has posted its result.
        refreshLayout.setOnRefreshListener { loadViewItems() }
        return root
    }

    override fun onResume() {
        super.onResume()
        loadViewItems()
    }

    override fun onPause() {
        super.onPause()
        // unsetToolbar overwrites the title with the media title, so the current title is saved
        // here and put back afterwards.
        val title = getBaseActivity(this)?.toolbar?.title
        unsetToolbar()
        getBaseActivity(this)?.toolbar?.title = title
    }

    override fun unsetToolbar() {
        super.unsetToolbar()
        getBaseActivity(this)?.toolbar?.subtitle = null
        getBaseActivity(this)?.toolbar?.navigationIcon = null
        getBaseActivity(this)?.toolbar?.layoutTransition = LayoutTransition()
        getBaseActivity(this)?.toolbar?.title =
            getString(R.string.title_media)
    }

    override fun loadViewItems() {
        doAsync {
            // Group files by day, newest first; each group starts with a header item
            val downloadedFiles: List<IYiFile> =
                phoneFileManager.getDownloadedFiles().sortedByDescending { it.date }
            // mutableMapOf keeps insertion order, so groups follow the date-descending sort. For
            // example, files at 10:00 and 08:00 today and one yesterday give: header, file, file,
            // header, file. Files with no date share the null key, and descending sort places them
            // last.
            val itemsMap = mutableMapOf<Date?, ArrayList<IYiFile>>()
            for (file: IYiFile in downloadedFiles) {
                val date = file.date?.let { getDateOnly(it) }
                val filesByDate = itemsMap.getOrPut(date) { arrayListOf() }
                filesByDate.add(file)
            }
            val newViewItems = ArrayList<FilesListViewItem>()
            for ((date, fileList) in itemsMap) {
                newViewItems.add(FilesListViewItem.HeaderItem(date))
                for (file in fileList) {
                    newViewItems.add(FilesListViewItem.FileItem(date, file))
                }
            }
            // viewItems is replaced on the background thread, and the adapter only sees it once
            // the UI block below runs.
            viewItems = newViewItems
            uiThread {
                adapter.items = viewItems
                adapter.notifyDataSetChanged()

                // The empty view depends on the rebuilt list, so it reappears when the last file
                // is deleted.
                if (viewItems.isEmpty())
                    emptyView?.visibility = View.VISIBLE
                else
                    emptyView?.visibility = View.GONE

                refreshLayout.isRefreshing = false
            }
        }
    }

    override fun removeSelectedFiles() {
        // Each selected file is deleted by its file name and deselected. The selection set is
        // cleared only after the loop, so it is not modified while being iterated.
        for (file in adapter.selectedItems) {
            phoneFileManager.remove(file.fileName)
            setItemSelected(file, false)
        }
        adapter.selectedItems.clear()
        showNumberOfSelectedItems()
        loadViewItems()
    }
}
