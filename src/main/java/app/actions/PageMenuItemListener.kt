/*
 * Handles a document's popup menu: edit opens the document, rename shows a RenameDialog, share
 * sends each page, save checks permission before export, and delete removes the document with its
 * pages.
 */
package app.actions

import android.view.MenuItem
import android.widget.PopupMenu
import model.Page
import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity
import dialogs.RenameDialog
import java.io.File

class PageMenuItemListener(
    private val activity : MainActivity,
    private val documentId: Int,
    private val name: String,
    private val pageCount: Int
) : PopupMenu.OnMenuItemClickListener {


    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The first record's path is read before the switch for every item, though only the save
        // branch uses it; an empty lookup throws.
        val path = activity.dbHelper.getDocumentById(documentId)[0].path
        var imgFile = File(path!!)
        when  (item.itemId) {
            R.id.edit -> {
                activity.openDocument(documentId, pageCount, true)
            }
            R.id.rename -> {
                val callback = RenameCallback(activity)
                val dialog = RenameDialog(activity, callback, documentId, name)
                dialog.show()
            }
            R.id.share -> {
                val list: List<Page?> = activity.dbHelper.getPagesByDocument(documentId)
                for (i in list.indices) {
                    // Share starts one sharePage call per page rather than a single multi-file
                    // share.
                    activity.sharePage(File(list[i]!!.path!!))
                }
            }
            R.id.save -> {
                val list: List<Page?> = activity.dbHelper.getPagesByDocument(documentId)
                activity.homeViewModel!!.checkStoragePermission(activity)
                    .observe(activity, ExportResultObserver(imgFile, activity, documentId, list))
            }
            R.id.delete -> {
                MainActivity.deleteDocument(
                    activity,
                    activity.dbHelper.getPagesByDocument(documentId),
                    documentId.toString()
                )
            }
        }
        // Returns false even for handled items, so the click is reported as not consumed.
        return false
    }
}
