/*
 * Routes clicks from two dialogs by action. Action 0 expects a DocumentsImages and a Dialog: it
 * builds and shows a create-folder dialog and closes the first dialog. Any other action expects a
 * BottomSheetDialog and a Setting screen and stores the typed name in shared preferences. The
 * untyped first and second values are cast only on click, so a wrong pairing fails there with
 * ClassCastException.
 */
package listeners

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import CustomViews.TextViewRegular
import com.example.documentscan.R
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.setting.Setting
import com.google.android.material.bottomsheet.BottomSheetDialog
import constants.AppPaths
import kotlin.jvm.internal.Ref

class DialogActionClickListener(
    val action:Int,
    val first: Any?,
    val second: Any?,
): View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0->{
                val activity = first as DocumentsImages
                val dialog = second as Dialog
                val folderDialog = Dialog(activity)
                folderDialog.setContentView(R.layout.create_folder)
                // Tapping outside does not close this dialog; only the close icon or a successful
                // create does.
                folderDialog.setCanceledOnTouchOutside(false)
                folderDialog.findViewById<EditText>(R.id.edFileName).setHint(R.string.enter_folder_name)
                folderDialog.findViewById<TextViewRegular>(R.id.tvCPhoto).setText(R.string.titleCreateFolder)
                // The EditText is wrapped in a Ref so that CreateFolderClickListener reads its
                // text when its button is pressed, not when the dialog is built.
                val folderNameRef = Ref.ObjectRef<Any?>()
                folderNameRef.element = folderDialog.findViewById<EditText>(R.id.edFileName)
                folderDialog.findViewById<ImageView>(R.id.ivCFolder).setOnClickListener(
                    DismissDialogClickListener(
                        folderDialog,
                        0
                    )
                )
                val btnCreateFolder = folderDialog.findViewById<View>(R.id.cfCreateFolder)
                btnCreateFolder.setOnClickListener(
                    CreateFolderClickListener(
                        folderNameRef, activity,
                        folderDialog
                    )
                )
                folderDialog.show()
                dialog.dismiss()
            }
            else->{
                val sheet = first as BottomSheetDialog
                val setting = second as Setting

                // If the sheet has no such field, the safe calls stop the chain and nothing is
                // saved; an empty field stores an empty string.
                sheet.findViewById<EditText>(R.id.edtInputField)?.text?.toString()?.let {
                    // apply writes the preference in the background and does not report failure.
                    setting.sharedPreferencesManager.preferences.edit().putString(AppPaths.NAME_KEY, it)?.apply()
                }
                // The view is refreshed from setting.nameValue, not from the text just typed.
                setting.nameValueView.setText(setting.nameValue)
                sheet.dismiss()

            }
        }

    }

}
