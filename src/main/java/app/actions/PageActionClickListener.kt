/*
 * On click, launches MainActivity.PageActionTask on a new Dispatchers.IO scope with the activity,
 * page count, document id, delete flag and dialog; the scope is not kept, so nothing here can
 * cancel it.
 */
package app.actions

import android.app.Dialog
import android.view.View
import com.example.documentscan.ui.home.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PageActionClickListener(
    private val activity: MainActivity?,
    private val pageCount: Int,
    private val documentId: Int,
    private val deleteFiles: Boolean,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        CoroutineScope(
            Dispatchers.IO).launch(
            block = MainActivity.PageActionTask(activity!!, pageCount, documentId, deleteFiles, dialog!!, null))
    }
}
