/*
 * Checks the save dialog's input and starts saving a document. With a non-empty name, it may first
 * create the chosen folder on disk and in the database, then picks the target folder by spinner
 * position and computes the next document id. It then requests media or storage permission through
 * Dexter and hands the result to SaveDocumentObserver. The folder, the id and the live EditText
 * are passed on, so the observer reads them only when the permission result arrives. The dialog is
 * dismissed as soon as the request is made, whatever its outcome.
 */
package listeners

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.example.documentscan.R
import com.example.documentscan.ui.documents.DocumentsImages
import com.karumi.dexter.Dexter
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import model.Document
import model.DocumentItem
import java.io.File

class SaveDocumentClickListener(
    val fileNameInput: EditText,
    val activity:  DocumentsImages,
    val folderSpinner: Spinner, val folderName: Ref.ObjectRef<String>,
    val dialog: Dialog
): View.OnClickListener{
    override fun onClick(view: View?) {
        if (TextUtils.isEmpty(fileNameInput.text)) {
            Toast.makeText(
                activity, R.string.please_enter_document_name,
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Read before any insert, so the later lookup uses the position the user chose.
            val spinnerItemId = folderSpinner.selectedItemId
            // A folder is created only when the selected entry equals the pending folderName and
            // no row with that name exists yet. For example, selecting a spinner entry "Receipts"
            // with no "Receipts" row creates it, while picking an existing folder skips this
            // block.
            if ((folderSpinner.selectedItem.toString() == folderName.element && !activity.dbHelper.hasFolder(
                    folderName.element
                ))
            ) {
                val folders = activity.dbHelper.folders
                val mainDirectory = File(
                    activity.cacheDir,
                    folderName.element
                )
                mainDirectory.mkdir()
                // pick a random color, rolling again when it equals an existing folder's color
                var color = Color.argb(255, Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))
                folders.forEach {
                    if (it.color == color.toString()) {
                        color = Color.argb(255, Random.nextInt(256), Random.nextInt(256), Random.nextInt(256))
                    }
                }
                activity.dbHelper.insertFolder(
                    folderName.element, color.toString()
                )
            }
            // The list is read again so that a folder inserted above is included.
            val folders: List<DocumentItem> = activity.dbHelper.folders
            val selectedFolder: Ref.ObjectRef<DocumentItem> = Ref.ObjectRef()
            // The selected item id is used as an index into this list, so the spinner must list
            // folders in the same order; an id outside the list throws IndexOutOfBoundsException.
            selectedFolder.element = folders[spinnerItemId.toInt()]
            val documentId: Ref.IntRef = Ref.IntRef()
            // With no stored documents the id is 1; with stored ids 3 and 7 it is 8.
            val documents: List<Document> = activity.dbHelper.getDocuments()
            // The new id is the one SQLite gives the next row: one past the largest stored id.
            documentId.element = (documents.maxOfOrNull { it.id } ?: 0) + 1
            // Throws NullPointerException here if the activity has no view model.
            activity.viewModel!!
            // From API 33 the save asks for READ_MEDIA_IMAGES; older releases ask for the external
            // storage pair.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                val requestPermissionResult = MutableLiveData<Boolean>()
                // onSameThread delivers the listener calls on this thread, which lets the listener
                // set the LiveData value directly.
                Dexter.withContext(activity)
                    .withPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .withListener(PermissionLiveDataListener(requestPermissionResult,activity))
                    .onSameThread()
                    .check()
                // The observer is attached after check(). A value already set during check is
                // still delivered, because LiveData hands its latest value to a newly active
                // observer.
                requestPermissionResult.observe(activity, SaveDocumentObserver(activity, documentId,selectedFolder,fileNameInput))
            }else{
                val requestPermissionResult = MutableLiveData<Boolean>()
                Dexter.withContext(activity)
                    .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .withListener(PermissionStateListener(requestPermissionResult,activity))
                    .onSameThread()
                    .check()
                requestPermissionResult.observe(activity, SaveDocumentObserver(activity, documentId,selectedFolder,fileNameInput))
            }
            // Dismissal does not wait for the permission result; the observer carries the save
            // from here.
            dialog.dismiss()
        }
    }
}
