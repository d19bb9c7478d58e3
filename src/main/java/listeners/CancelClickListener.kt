package listeners

import android.view.View
import com.example.documentscan.ui.cropImage.CropImage

/**
 * Cancel button of CropImage (kind 2): leaves the screen without saving.
 */
class CancelClickListener(val activity: CropImage, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Nothing is written. The crop is discarded with the screen.
        activity.finish()
    }
}
