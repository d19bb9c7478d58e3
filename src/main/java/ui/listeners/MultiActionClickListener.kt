/*
 * Handles taps whose meaning depends on mKind, which also fixes what mOwner and extra must be.
 * With 0, they are Finish and a Dialog, and a permission-checked PDF download starts. With 1, they
 * are MainActivity and a BottomSheetDialog, and option 2 opens. With any other value, they are a
 * DocumentAdapter.ViewHolder and its DocumentAdapter, and the tapped document's images open.
 */
package ui.listeners

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import adapter.DocumentAdapter

import com.example.documentscan.ui.finish.Finish
import com.example.documentscan.ui.home.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class MultiActionClickListener(
    val mKind: Int,
    val mOwner: Any,
    val extra: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mKind) {
            0 -> {
                (mOwner as Finish).run {
                    // Finish is the lifecycle owner of the observer, so the download starts
                    // whenever a granted value arrives while it is active. The dialog is dismissed
                    // at once rather than after the result.
                    viewModel!!.checkStoragePermission(this).observe(this) { granted ->
                        if (granted) downloadPdf()
                    }
                    (extra as Dialog).dismiss()
                }

            }
            1 -> {
                (mOwner as MainActivity).openOption(2)
                (extra as BottomSheetDialog).dismiss()
            }
            else -> {
                val holder = mOwner as DocumentAdapter.ViewHolder
                val adapter = extra as DocumentAdapter
                // NO_POSITION, -1, while the item is being removed: the tap is ignored.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                // Passes the item's id as a string together with its adapter position.
                adapter.items[position].id.toString().let {
                    adapter.callbacks.openDocumentsImages(position, it)
                }
            }
        }
    }

}
