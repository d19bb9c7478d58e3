/*
 * Handles a click on a document's popup menu opened from DocumentItemCallback. It resolves the
 * document's stored path, then dispatches on the item id to export after a permission check, open,
 * rename, delete page files or share. Renaming updates the title in the database and then redraws
 * the activity's adapter directly. It returns false for every item, so the popup treats the click
 * as not consumed.
 */
package app.actions

import android.view.MenuItem
import android.widget.PopupMenu
import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity
import dialogs.RenameDialog
import java.io.File

class SearchMenuListener(
    private val activity: MainActivity,
    private val documentId: Int,
    private val name: String,
    private val pageCount: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        // Looked up before the when, so every menu action fails if no document matches documentId,
        // because [0] throws on an empty list.
        var file = File(
            activity.dbHelper.getDocumentById(documentId)[0].path!!
        )

        when (item.itemId) {

            R.id.convertgallery -> {
                // Pages are read before the permission result arrives, so the observer works on
                // the list as it stood at click time.
                val pages = activity.dbHelper.getPagesByDocument(documentId)
                // The observer receives the permission result and is bound to the activity's
                // lifecycle.
                activity.homeViewModel!!.checkStoragePermission(activity).observe(
                    activity,
                    ImageFolderObserver(file, activity, documentId, pages)
                )
            }

            R.id.openfile -> activity.openDocument(documentId, pageCount, false)

            R.id.setName -> {
                RenameDialog(
                    activity,
                    object : RenameDialog.RenameDialogListener {
                        override fun onNameEntered(id: Int, newName: String) {
                            activity.dbHelper.updateDocumentTitle(id, newName)
                            // adapter must be non-null when the name is entered; notifying the
                            // whole data set redraws every row with the new title.
                            activity.adapter!!.notifyDataSetChanged()
                        }
                    },
                    documentId,
                    name
                ).show()
            }

            R.id.delete -> {
                val pages = activity.dbHelper.getPagesByDocument(documentId)
                val size = pages.size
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
