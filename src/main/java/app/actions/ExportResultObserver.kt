/*
 * Reacts to a storage-permission answer: on a grant it makes sure the base export directory
 * exists, then launches searchPagesTask for the document's pages on GlobalScope.
 */
package app.actions

import android.widget.Toast
import androidx.lifecycle.Observer
import model.Page
import constants.AppPaths
import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ExportResultObserver (
    private val imgFile: File,
    private val activity: MainActivity,
    private val documentId: Int,
    private val pages: List<Page?>?
) :
Observer<Boolean?> {
    override fun onChanged(granted: Boolean?) {
        // Nothing is exported when the storage permission was denied.
        if (granted != true) return
        val dirToSave = File(AppPaths.BASE_DIR)
        if (!dirToSave.exists()) {
            dirToSave.mkdir()
        }
        if (imgFile != null) {
           // GlobalScope ties the task to no lifecycle, so it keeps running after the activity is
           // destroyed; pages must hold an ArrayList for the cast to succeed.
           GlobalScope.launch { searchPagesTask(activity, documentId, pages as ArrayList<Page>) }
        } else {
            Toast.makeText(activity, R.string.error_msg, Toast.LENGTH_SHORT).show()
        }
    }

}
