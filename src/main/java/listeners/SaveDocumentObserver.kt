/*
 * Completes a document save once a permission result arrives. It starts inserting the document in
 * the background, records a pdf_saved event and stores the new id as the activity's folderId. It
 * then opens Finish with that id, clearing activities above it, and closes the documents screen.
 * The emitted value is not inspected, so any emission runs this whole path.
 */
package listeners

import android.app.Application
import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.Observer
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.finish.Finish
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.c_2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import model.DocumentItem
import premium.PremiumCallback

class SaveDocumentObserver(val activity:  DocumentsImages,val documentId: Ref.IntRef,val folder:Ref.ObjectRef<DocumentItem>,
                           val fileName:EditText) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The insert runs on GlobalScope and is not awaited: the lines below run at once, and the
        // coroutine is not cancelled when the activity finishes.
        GlobalScope.launch {
            activity.insertDocumentSuspend(activity, folder, fileName, documentId)
        }
        PremiumHelper.getInstance().j.p("pdf_saved")
        activity.folderId = documentId.element.toString().toInt()
        val intent = Intent(activity, Finish::class.java)
        // Finish receives the id as a String under the key documentId.
        intent.putExtra("documentId", activity.folderId.toString())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val premiumHelper = PremiumHelper.getInstance()
        premiumHelper.n.g = true
        val activity1 = activity
        val callback: Application.ActivityLifecycleCallbacks =
            c_2(activity1, DocumentsImages::class.simpleName, PremiumCallback(premiumHelper))
        // The callback is registered on the application, so it outlives this activity's finish
        // below.
        activity.application.registerActivityLifecycleCallbacks(callback)
        activity.startActivity(intent)
        activity.finish()
    }

}
