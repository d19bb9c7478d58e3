/*
 * Handles the confirm click of two dialogs, chosen by mode. Mode 0 is set by the DocumentsImages
 * constructor: it checks a folder name typed in an EditText, creates a cache directory and a
 * database row with a random opaque color, then opens the save dialog. Mode 1 is set by the
 * ImageEdit constructor and passes a number to the image adapter's color setter. The shared
 * folderNameRef holds an EditText in mode 0 and a String in mode 1, and it is read only at click
 * time, so its element must be filled before the click.
 */
package listeners

import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import base.BaseActivity
import com.example.documentscan.R
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.imageEdit.ImageEdit
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.random.Random

class CreateFolderClickListener private constructor(
    val mode: Int,
    val folderNameRef: Ref.ObjectRef<Any?>,
    val dialog: Dialog,
    val activity: BaseActivity
) : View.OnClickListener {
        constructor(
        activity: ImageEdit,folderNameRef: Ref.ObjectRef<Any?>,dialog: Dialog
        ) : this(1,folderNameRef, dialog, activity)
        constructor(
        folderNameRef: Ref.ObjectRef<Any?>,activity: DocumentsImages, dialog: Dialog
    ) : this(0,folderNameRef, dialog, activity)
    override fun onClick(view: View?) {
        when (mode) {
            //creating folder
            0 -> {
                activity as DocumentsImages
                val folderName: String
                // Empty means zero characters, so a name made only of spaces passes this check and
                // becomes a folder.
                if (TextUtils.isEmpty((folderNameRef.element as EditText).text)) {
                    Toast.makeText(
                        activity,
                        R.string.please_enter_folder_name, Toast.LENGTH_SHORT
                    ).show()
                } else {
                    folderName = (folderNameRef.element as EditText).text.toString()
                    if (!activity.dbHelper.hasFolder(folderName)) {
                        // The directory sits under the app cache and is named exactly as typed;
                        // the result of mkdir is not checked, so an existing directory with that
                        // name is reused.
                        val mainDirectory = File(activity.cacheDir, folderName)
                        mainDirectory.mkdir()
                        // Alpha 255 keeps the color opaque, which makes the Int negative:
                        // argb(255, 0, 0, 255) is -16776961 and is stored as the string
                        // "-16776961". Existing folder colors are compared in that same form.
                        var color = Color.argb(255, Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))
                        activity.folders.forEach {
                            // Each existing folder whose color string matches the current pick
                            // causes one new pick.
                            if (it.color == color.toString()) {
                                color = Color.argb(255, Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))
                            }
                        }

                        activity.dbHelper.insertFolder(folderName, color.toString())
                        // The name dialog closes only on success; after either error toast it
                        // stays open for another try.
                        dialog.dismiss()
                        activity.showSaveDialog()
                    } else {
                        Toast.makeText(activity,
                            R.string.folder_name_exist, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
            //editing image
            else -> {
                activity as ImageEdit
                // Here the element must be a decimal String. Text that is not an Int throws
                // NumberFormatException, and a null element throws NullPointerException.
                activity.adapter!!.setColor((folderNameRef.element!! as String).toInt())
            }
        }
    }

}
