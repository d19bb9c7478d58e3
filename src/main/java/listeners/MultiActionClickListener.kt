/*
 * Dispatches dialog and bottom-sheet clicks by action, casting first and second to the types each
 * branch needs. The branches pick an image on the documents screen, forward to x_2.b, request
 * storage permission for each page on the finish screen, or pick an image on the text screen.
 * Every branch except 1 dismisses the dialog after starting its work.
 */
package listeners

import android.app.Dialog
import android.view.View
import app.data.ResultCallback
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.finish.Finish
import com.example.documentscan.ui.textFormate.TextFormate
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yandex.mobile.ads.impl.eu
import com.yandex.mobile.ads.impl.x_2
import java.io.File

class MultiActionClickListener(
    val action:Int,
    val first: Any?,
    val second: Any?,
): View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0->{
                val activity = first as DocumentsImages
                val dialog = second as BottomSheetDialog
                activity.launchImagePicker(1)
                dialog.dismiss()
            }
            1->{
                // Passes both values and the clicked view straight through; the casts throw
                // ClassCastException if the pairing is wrong.
                x_2.b(first as x_2, second as eu.c_2, view)
            }
            2->{
                val activity = first as Finish
                val dialog = second as Dialog
                // Each page gets its own permission check and its own ResultCallback observer; a
                // page with a null path throws before its check runs.
                activity.documents.forEach { page ->
                    val file = File(page.path!!)
                    activity.viewModel!!.checkStoragePermission(activity).observe(activity,ResultCallback(8,activity,file))

                }
                dialog.dismiss()
            }
            else->{
                val formate = first as TextFormate
                val dialog = second as BottomSheetDialog
                formate.pickImage(2)
                dialog.dismiss()
            }
        }

    }

}
