/*
 * Reacts to a storage-permission result for an export. When the result is granted, it makes sure
 * the base folder exists and then shows the document's pages; on a denied or null result it does
 * nothing.
 */
package app.actions

import android.widget.Toast
import androidx.lifecycle.Observer
import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.Page
import constants.AppPaths

class ImageFolderObserver(
    private var file: File?,
    private val activity: MainActivity,
    private val position: Int,
    private val pageList: java.util.ArrayList<Page>
) : Observer<Boolean?> {

    override fun onChanged(ok: Boolean?) {
        // Nothing is exported when the storage permission was denied.
        if (ok != true) return
        val folder = File(AppPaths.BASE_DIR)
        if (!folder.exists()) {
            // mkdir creates only the last folder level, and its result is ignored.
            folder.mkdir()
        }

        if (file != null) {
            // showDocuments runs on a GlobalScope coroutine, not on the main thread.
            GlobalScope.launch {
                // position carries the document id from the menu listeners, turned into the string
                // key for the title lookup.
                activity.showDocuments(
                    activity.dbHelper.getDocumentTitle(position.toString()),
                    pageList,
                    false
                )
            }
        } else {
            Toast.makeText(activity, R.string.an_error_occurred, Toast.LENGTH_SHORT).show()
        }
    }
}
