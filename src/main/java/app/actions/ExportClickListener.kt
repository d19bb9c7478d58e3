/*
 * On click, asks the activity's view model for storage permission, observes the answer with an
 * ExportObserver built for this document, its pages and 0, then closes the dialog.
 */
package app.actions

import android.app.Dialog
import android.view.View
import app.lifecycle.ExportObserver
import model.Page
import com.example.documentscan.ui.home.MainActivity

class ExportClickListener(
    private val activity: MainActivity?,
    private val dialog: Dialog?,
    private val documentId: String?,
    private val pages: ArrayList<Page?>?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity!!.homeViewModel!!.checkStoragePermission(activity)
            .observe(activity, ExportObserver(activity!!, documentId!!, pages!!, 0))

        dialog!!.dismiss()
    }
}
