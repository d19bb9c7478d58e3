package utils

import android.content.DialogInterface

/** Negative button of the permission dialogs: does nothing, the dialog closes on its own. */
class NoOpClickListener : DialogInterface.OnClickListener {
    /**
     * Both parameters are ignored, so a null dialog or any button index is accepted.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
