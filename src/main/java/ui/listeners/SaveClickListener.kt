/*
 * Handles save-related taps selected by mKind. With 0, Finish opens the image chooser with 1. With
 * 1, the tapped document's id, page count and name go to the adapter's item menu. Any other value
 * reads a file name from the dialog. It writes the editor's HTML as plain text to a cache file,
 * then copies the file to Downloads once storage permission is granted.
 */
package ui.listeners

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView

import adapter.DocumentAdapter

import com.example.documentscan.R
import com.example.documentscan.ui.finish.Finish
import com.example.documentscan.ui.textFormate.TextFormate
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.io.FileOutputStream

class SaveClickListener(
    val mKind: Int,
    val mOwner: Any,
    val extra: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mKind) {
            0 -> {
                (mOwner as Finish).launchImageChooser(1)
                (extra as BottomSheetDialog).dismiss()
            }
            1 -> {
                val adapter = mOwner as DocumentAdapter
                // An unbound holder (position -1) ignores the tap.
                val position = (extra as DocumentAdapter.ViewHolder).bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return
                val item = adapter.items[position]
                val itemId = item.id
                // A null number throws here.
                val pageCount = item.number!!.toInt()
                val itemName: String = item.name.toString()
                // Click delivery passes the tapped view, so the !! holds for taps.
                adapter.callbacks.showItemMenu(view!!, itemId, pageCount, itemName)
            }
            else -> {
                val dialog = extra as BottomSheetDialog
                (mOwner as TextFormate).run {
                    // If the field is not found, null.toString() gives the text "null", which
                    // passes the emptiness check below.
                    imagePath = (dialog.findViewById<EditText>(R.id.text_file_WFP)?.text).toString()
                    if (TextUtils.isEmpty(imagePath)) Toast.makeText(
                        this,
                        R.string.enter_valid_name1,
                        Toast.LENGTH_SHORT
                    ).show()
                    else {
                        // Example: the name "notes" gives cacheDir/notes.txt; an existing file of
                        // that name is overwritten.
                        val file = File(cacheDir, "$imagePath.txt")
                        val html = editor!!.html
                        // Converts the editor's HTML to plain text, using the legacy mode
                        // explicitly from Android N on.
                        val text = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)).toString()
                        // Kotlin's toByteArray encodes as UTF-8.
                        FileOutputStream(file).use { it.write(text.toByteArray()) }
                        // The cache file is already written even if permission is denied; only the
                        // copy to Downloads waits for the grant.
                        viewModel!!.checkStoragePermission(this).observe(this) { granted ->
                            if (granted) saveToDownloads(file)
                        }
                        dialog.dismiss()
                    }
                }
            }
        }
    }

}
