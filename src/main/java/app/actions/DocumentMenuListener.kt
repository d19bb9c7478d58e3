/*
 * Handles a click on a document's popup menu. It first resolves the document's stored path, then
 * dispatches on the item id to export after a permission check, open, rename, delete page files or
 * share. Every branch reads fresh rows from activity.dbHelper, and the popup is always told the
 * click was not consumed.
 */
package app.actions

import android.view.MenuItem
import android.widget.PopupMenu
import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity
import dialogs.RenameDialog
import java.io.File
import kotlin.jvm.internal.Ref

class DocumentMenuListener(
    private val activity: MainActivity,
    private val documentId: Int,
    private val name: String,
    private val pageCount: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        // The file is held in an ObjectRef whose element is handed to ImageFolderObserver.
        val file = Ref.ObjectRef<File>()
        // Throws before any branch runs if getDocumentById returns no row or the row's path is
        // null.
        file.element = File(
            activity.dbHelper.getDocumentById(documentId)[0].path!!
        )

        when (item.itemId) {

            // The permission result is observed under the activity's lifecycle by ImageFolderObserver.
            R.id.convertgallery -> {
                val pages = activity.dbHelper.getPagesByDocument(documentId)
                // homeViewModel must be set before this item is chosen, or the !! throws.
                activity.homeViewModel!!.checkStoragePermission(activity).observe(
                    activity,
                    ImageFolderObserver(file.element, activity, documentId, pages)
                )
            }

            R.id.openfile -> activity.openDocument(documentId, pageCount, false)

            // Renaming is routed through RenameCallback instead of an inline listener.
            R.id.setName ->
                RenameDialog(activity, RenameCallback(activity), documentId, name).show()

            R.id.delete -> {
                val pages = activity.dbHelper.getPagesByDocument(documentId)
                val size = pages.size
                // Each page's image file is deleted in turn through the activity; a page with a
                // null path throws and stops the loop.
                for (i in 0 until size) {
                    activity.deletePageFile(File(pages[i].path!!))
                }
            }

            R.id.share -> MainActivity.shareDocument(
                activity,
                activity.dbHelper.getPagesByDocument(documentId),
                "$documentId"
            )
        }
        return false
    }
}
