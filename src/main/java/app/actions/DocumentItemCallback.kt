/*
 * Wires a document row's overflow menu and tap action. showItemMenu anchors a popup to the tapped
 * view and sends each menu click to SearchMenuListener with the row's id, name and page count.
 * openDocumentsImages starts DocumentsImages for one document.
 */
package app.actions

import adapters.ItemActionCallbacks
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.PopupMenu
import com.example.documentscan.R
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.home.MainActivity

class DocumentItemCallback(
    private val activity: MainActivity
) : ItemActionCallbacks.ItemActionListener {

    override fun showItemMenu(
        view: View,
        documentId: Int,
        pageCount: Int,
        name: String
    ) {
        val popup = PopupMenu(activity, view)
        popup.inflate(R.menu.my_menu)

        // setForceShowIcon exists only from API 29 (Q), so older devices show the menu without
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true)
        }

        popup.setOnMenuItemClickListener(
            SearchMenuListener(activity, documentId, name, pageCount)
        )
        popup.show()
    }

    override fun openDocumentsImages(position: Int, id: String) {
        val intent = Intent(activity, DocumentsImages::class.java)
        // id must parse as an Int, or toInt throws NumberFormatException before the screen starts.
        intent.putExtra("id", id.toInt())
        intent.putExtra("old", "oldfile")
        activity.startActivity(intent)
    }
}
