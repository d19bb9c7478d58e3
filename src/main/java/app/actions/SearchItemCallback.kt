/*
 * Mirrors DocumentItemCallback step for step except for the click listener it installs, so the two
 * row kinds differ in how their menu actions rename a document.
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

/**
 * Opens the per-item popup for search results and starts the image screen for a document; menu
 * clicks go to DocumentMenuListener.
 */
class SearchItemCallback(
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

        // Icons are forced only on API 29 and later, where setForceShowIcon exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popup.setForceShowIcon(true)
        }

        popup.setOnMenuItemClickListener(
            DocumentMenuListener(activity, documentId, name, pageCount)
        )
        popup.show()
    }

    override fun openDocumentsImages(position: Int, id: String) {
        val intent = Intent(activity, DocumentsImages::class.java)
        // The string id is parsed here, so a non-numeric id throws NumberFormatException; the
        // "old" extra is always the fixed string oldfile.
        intent.putExtra("id", id.toInt())
        intent.putExtra("old", "oldfile")
        activity.startActivity(intent)
    }
}
