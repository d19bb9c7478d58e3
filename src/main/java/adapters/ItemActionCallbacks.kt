package adapters

import android.view.View

/** Callbacks of the home screen's document items. */
class ItemActionCallbacks {

    interface ItemActionListener {
        /** The item's menu button: [position] is the document id, [mode] its page count. */
        fun showItemMenu(view: View, position: Int, mode: Int, name: String)

        fun openDocumentsImages(position: Int, id: String)
    }
}
