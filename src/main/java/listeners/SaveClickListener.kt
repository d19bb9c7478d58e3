package listeners

import android.content.Intent
import android.view.View
import com.example.documentscan.ui.cropImage.CropImage
import com.example.documentscan.ui.imageEdit.ImageEdit
import j2.saveBitmap
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Save button of CropImage (kind 2): crops the shown image, writes it as a PNG and opens ImageEdit
 * on that file.
 */
class SaveClickListener(val activity: CropImage, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The crop result is forced non-null, so a null crop throws here.
        val cropped = activity.cropImageViewLazy.value.crop()!!
        // The name follows yyyyMM_dd-HHmmss plus "crop.png", so it is unique only to the second.
        val file = saveBitmap(
            activity, cropped,
            SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + "crop.png"
        )
        val intent = Intent(activity, ImageEdit::class.java)
        // The "path" key must match what ImageEdit reads.
        intent.putExtra("path", file.toString())
        activity.startActivity(intent)
    }
}
