package app.lifecycle

import actions.SheetActionListener
import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.tasks.ActionRunnable
import com.example.documentscan.ui.cropImage.CropImage
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.documents.slider.ImageSlider
import com.example.documentscan.ui.imageEdit.Editor
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vungle.ads.ClickableAd
import com.telriro.premiumhelper.ui.relaunch.RelaunchPremiumActivity
import kotlinx.coroutines.launch
import listeners.MultiActionClickListener

/**
 * One listener class serves several screens. kind picks the branch, and target must be the
 * matching type or the cast throws.
 */
class ResetClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    // kind selects the screen whose click is handled here
    override fun onClick(view: View?) {
        when(kind) {
            0 -> {
                val activity = target as RelaunchPremiumActivity
                val offer = activity.offer
                // With no offer loaded the click does nothing. Analytics is recorded before the
                // purchase starts.
                if (offer != null) {
                    activity.premiumHelper.analytics.onPurchaseStarted(activity.source, offer.sku)
                    // The purchase runs in the activity's lifecycleScope, so it is cancelled when
                    // the activity is destroyed.
                    activity.lifecycleScope.launch {
                        activity.premiumHelper.launchPurchase(activity, offer)
                    }
                }
            }
            1 -> {
                val activity = target as CropImage
                activity.runOnUiThread(ActionRunnable(activity, 3))
            }
            2 -> {
                val images = target as DocumentsImages
                val sheet = BottomSheetDialog(images)
                sheet.setContentView(2131558466)
                // A button missing from the layout is skipped. Each listener keeps both the screen
                // and the sheet.
                sheet.findViewById<View>(2131362408)?.setOnClickListener(MultiActionClickListener(0, images, sheet))
                sheet.findViewById<View>(2131362409)?.setOnClickListener(SheetActionListener(1, images, sheet))
                sheet.show()
            }
            // Kinds 3 to 5 just forward the click to the target, and any other kind goes to the
            // Editor.
            3 -> (target as ImageSlider).finish()
            4 -> ClickableAd.handleClick(target as ClickableAd, view)
            5 -> (target as Dialog).dismiss()
            else -> (target as Editor).onActionClick()
        }
    }
}
