/*
 * Closes the given dialog on click; both action types do the same thing, so actionType only labels
 * the caller.
 */
package listeners

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(
    val dialog: Dialog,
    val actionType:Int
): View.OnClickListener{
    override fun onClick(view: View?) {
        when(actionType){
            //documents screen
            0->{ dialog.dismiss() }
            //image edit screen
            else->{ dialog.dismiss() }
        }
    }

}
