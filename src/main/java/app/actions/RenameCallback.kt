package app.actions

import com.example.documentscan.ui.home.MainActivity
import dialogs.RenameDialog
import model.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RenameCallback(
    private val activity: MainActivity
) : RenameDialog.RenameDialogListener {

    /**
     * The title is written synchronously on the calling thread before the cache rebuild starts.
     */
    override fun onNameEntered(id: Int, newName: String) {
        // Update DB
        activity.dbHelper.updateDocumentTitle(id, newName)

        // The cache is rebuilt only when a search is active, meaning text, documents and page map
        // are all non-null.
        CoroutineScope(Dispatchers.IO).launch {
            // Rebuild search cache
            if (activity.searchText != null && activity.documents != null && activity.pagesByDocId != null) {
                activity.documents =
                    activity.dbHelper.searchDocuments(activity.searchText!!)

                // A fresh map is filled and then replaces the old one, so readers never see it part
                // filled, and LinkedHashMap keeps pages in the same order as the search results.
                val pagesByDocId = LinkedHashMap<Int, List<Page>>()
                activity.documents?.forEach { doc ->
                    pagesByDocId[doc.id] =
                        activity.dbHelper.getPagesByDocument(doc.id).toList()
                }
                activity.pagesByDocId = pagesByDocId
            }

            // Views may only be touched on the main thread, and the activity can finish while the
            // IO work runs, so state is checked again here.
            withContext(Dispatchers.Main) {
                if (!activity.isFinishing && !activity.isDestroyed &&
                    activity.searchText != null &&
                    activity.documents != null &&
                    activity.pagesByDocId != null) {
                    MainActivity.refreshSearch(
                        activity,
                        activity.documents!!,
                        activity.pagesByDocId!!
                    )
                }
            }
        }
    }
}
