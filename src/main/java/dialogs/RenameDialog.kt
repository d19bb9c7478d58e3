package dialogs

import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.example.documentscan.R
import com.example.documentscan.ui.home.MainActivity

/** Asks for a document's new name, prefilled with [name], and hands it to [listener]. */
class RenameDialog(
    private val activity: MainActivity,
    private val listener: RenameDialogListener,
    private val id: Int,
    private val name: String
) {

    interface RenameDialogListener {
        fun onNameEntered(id: Int, newName: String)
    }

    fun show(): AlertDialog {
        // Inflated with a null parent, since the dialog attaches the view itself.
        val view: View = activity.layoutInflater.inflate(R.layout.dialog_rename, null)
        val editText: EditText = view.findViewById(R.id.renameEdit)
        editText.setText(name)
        return AlertDialog.Builder(activity)
            .setTitle(R.string.home_rename_title)
            .setView(view)
            .setPositiveButton(R.string.home_rename) { _, _ ->
                val newName = editText.text.toString()
                // A blank name is refused with a toast. The dialog still closes, as a positive
                // button always dismisses it.
                if (newName.isBlank()) {
                    Toast.makeText(activity, R.string.enter_valid_name1, Toast.LENGTH_SHORT).show()
                } else {
                    // The id passed in when the dialog was built goes back with the new name.
                    listener.onNameEntered(id, newName)
                    // The full list shows titles as read, so it is read again; an active search is
                    // refreshed by its own callback.
                    if (activity.searchText == null) activity.loadDocuments()
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
