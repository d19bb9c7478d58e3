package adapters

import android.view.View

/** Callbacks of the home screen's document items. */
class ItemActionCallbacks {

    /**
     * DocumentAdapter hands this to the click listeners of each row.
     */
    interface ItemActionListener {
        /** The item's menu button of document [documentId] with [pageCount] pages. */
        fun showItemMenu(view: View, documentId: Int, pageCount: Int, name: String)

        fun openDocumentsImages(position: Int, id: String)
    }
}
