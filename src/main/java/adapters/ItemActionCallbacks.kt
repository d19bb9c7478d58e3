package adapters

import android.view.View

/** Callbacks of the home screen's document items. */
class ItemActionCallbacks {

    interface ItemActionListener {
        /** The item's menu button: [position] is the document id, [mode] its page count. */
        fun showItemMenu(view: View, position: Int, mode: Int, name: String)

        fun openDocumentsImages(position: Int, id: String)

        /** A tap on an item, as the adapter's click listeners name it. */
        fun onItemClick(position: Int, id: String) = openDocumentsImages(position, id)

        /** The item's menu button, as the adapter's click listeners name it. */
        fun onItemAction(view: View, id: Int, mode: Int, name: String) =
            showItemMenu(view, id, mode, name)
    }
}
