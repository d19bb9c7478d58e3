package app.actions

import android.app.Dialog
import android.view.View
import com.example.documentscan.ui.home.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PageActionClickListener(
    private val activity: MainActivity?,
    private val pageId: Int,
    private val documentId: Int,
    private val nightMode: Boolean,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        CoroutineScope(
            Dispatchers.IO).launch(
            block = MainActivity.PageActionTask(activity!!, pageId, documentId, nightMode, dialog!!, null))
    }
}
