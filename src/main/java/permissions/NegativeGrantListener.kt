package permissions

import android.content.DialogInterface

/** Negative button of the permanently-denied dialog: closes it. */
class NegativeGrantListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // dialog may be null when called from Java, and then nothing happens.
        dialog?.dismiss()
    }
}
