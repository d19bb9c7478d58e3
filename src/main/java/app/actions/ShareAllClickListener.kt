/*
 * Shares every page image in one ACTION_SEND_MULTIPLE chooser, turning each page path into a
 * FileProvider URI, then dismisses the dialog.
 */
package app.actions

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import model.Page
import com.example.documentscan.ui.home.MainActivity
import java.io.File

class ShareAllClickListener(
    private val pages: ArrayList<Page?>?,
    private val activity: MainActivity?,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val files = ArrayList<File>()
        for (i in pages!!.indices) {
            files.add(File(pages[i]!!.path!!))
        }
        val uris = ArrayList<Uri>()
        for (file in files) {
            // The authority is the package name plus .provider; a file outside the provider's
            // configured paths makes getUriForFile throw IllegalArgumentException.
            uris.add(FileProvider.getUriForFile(activity!!, activity.packageName + ".provider", file))
        }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "image/*"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        com.telriro.premiumhelper.PremiumHelper.getInstance().ignoreNextAppStart()
        activity!!.startActivity(Intent.createChooser(intent, activity.getString(2131951707)))
        // The dialog closes only after the chooser has been started, so a failure above leaves it
        // open.
        dialog!!.dismiss()
    }
}
