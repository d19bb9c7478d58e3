/*
 * Handles a tap on a bottom-sheet option. mKind 0 treats the owner as Finish and calls
 * launchImageChooser(2); any other value treats it as TextFormate and calls pickImage(1). The
 * dialog is dismissed after either call.
 */
package ui.listeners

import android.view.View

import base.BaseActivity

import com.example.documentscan.ui.finish.Finish
import com.example.documentscan.ui.textFormate.TextFormate
import com.google.android.material.bottomsheet.BottomSheetDialog

class DismissClickListener(
    val mOwner: BaseActivity,
    val dialog: BottomSheetDialog,
    val mKind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mKind) {

            0 -> {
                (mOwner as Finish).run {
                    launchImageChooser(2)
                    dialog.dismiss()
                }
            }
            else -> {
                (mOwner as TextFormate).run {
                    pickImage(1)
                    dialog.dismiss()
                }

            }
        }
    }
}
