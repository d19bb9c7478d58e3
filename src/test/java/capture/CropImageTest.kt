/*
 * Drives the crop screen under Robolectric with native graphics, so bitmap pixels are real. The
 * first test feeds a picked PNG in through the "imagepath" extra as a content URI. It follows that
 * picture through display, the reset button's mirroring and the save button's hand-off to the edit
 * screen, then cancels. The second test starts with no extra and expects the error toast and an
 * exit through the menu.
 */
package capture

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.example.documentscan.R
import com.example.documentscan.ui.cropImage.CropImage
import com.example.documentscan.ui.imageEdit.ImageEdit
import me.pqpo.smartcropperlib.view.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropImageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun pickedImageIsShownMirroredCroppedAndHandedToImageEdit() {
        // 4x2: left half red, right half blue
        val picked = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888)
        picked.eraseColor(Color.BLUE)
        // Columns 0 and 1 of both rows turn red, so before any action (0,0) is red and (3,1) is
        // blue.
        for (x in 0..1) for (y in 0..1) picked.setPixel(x, y, Color.RED)
        val file = File(app.cacheDir, "picked.png")
        file.outputStream().use { picked.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The screen gets a content URI rather than a file path, so it must read the image through
        // the content resolver; the authority has to match the provider the app declares.
        val uri = FileProvider.getUriForFile(app, app.packageName + ".provider", file)
        val intent = Intent(app, CropImage::class.java).putExtra("imagepath", uri.toString())
        // setup() runs the lifecycle through resume, so the image is already loaded when the
        // asserts run.
        val activity = Robolectric.buildActivity(CropImage::class.java, intent).setup().get()

        val shown = activity.findViewById<CropImageView>(R.id.cropImageView).drawable as BitmapDrawable
        assertEquals(4, shown.bitmap.width)
        assertTrue(File(activity.imagePath!!).isFile)

        activity.findViewById<View>(R.id.resetButton).performClick()
        // Reset mirrors horizontally: on a width of 4, x maps to 3 - x, so red from (0,0) lands at
        // (3,0) and blue from (3,0) lands at (0,0).
        assertEquals(Color.BLUE, activity.getBitmap2().getPixel(0, 0))
        assertEquals(Color.RED, activity.getBitmap2().getPixel(3, 1))
        assertEquals(View.GONE, activity.progressView().visibility)

        activity.findViewById<View>(R.id.saveButton).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(ImageEdit::class.java.name, edit.component!!.className)
        // A width of 4 shows the whole picture was kept; blue at (1,0) and red at (2,1) show the
        // saved file is the mirrored one.
        val cropped = BitmapFactory.decodeFile(edit.getStringExtra("path"))
        assertEquals(4, cropped.width)
        assertEquals(Color.BLUE, cropped.getPixel(1, 0))
        assertEquals(Color.RED, cropped.getPixel(2, 1))

        activity.findViewById<View>(R.id.cancelButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutExtraTheToastShowsAndMenuCancelLeaves() {
        val activity = Robolectric.buildActivity(CropImage::class.java, Intent(app, CropImage::class.java)).setup().get()
        // The toast is raised during setup, because the extra is missing.
        assertEquals(app.getString(R.string.cannot_find_pic), ShadowToast.getTextOfLatestToast())
        shadowOf(activity).clickMenuItem(R.id.cancel)
        assertTrue(activity.isFinishing)
    }
}
