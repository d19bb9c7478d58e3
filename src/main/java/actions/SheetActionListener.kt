package actions

import android.view.View
import com.example.documentscan.ui.documents.DocumentsImages
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Gallery button of the add-image sheet: opens the gallery picker and closes the sheet. */
class SheetActionListener(
    val action: Int,
    val activity: DocumentsImages,
    val sheet: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The 2 goes to launchImagePicker as is; the sheet is dismissed only after the picker has
        // been launched.
        activity.launchImagePicker(2)
        sheet.dismiss()
    }
}
