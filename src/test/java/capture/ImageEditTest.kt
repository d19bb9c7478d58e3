/*
 * Tests the edit screen's filters, its colour-matrix adjustment and what its check menu item
 * writes to the database. Each test starts the screen on a 5x5 PNG of grey 120 with one red pixel,
 * which turns each filter's effect into a number that can be checked. Filter outputs are read back
 * from filesDir, and rows are checked through a new DatabaseHelper.
 */
package capture

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseHelper
import com.example.documentscan.R
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.imageEdit.ImageEdit
import finish.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageEditTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every use builds a new helper and reads whatever the activity has written so
     * far.
     */
    private val db get() = DatabaseHelper(app)

    // A 5x5 page in the cache dir (filter outputs go to filesDir): grey 120, one pixel red.
    private fun page(): String {
        val bmp = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(Color.rgb(120, 120, 120))
        bmp.setPixel(2, 2, Color.RED)
        // The name is the same on every call: page() overwrites the file and returns the same
        // path, and the tests compare stored paths against it.
        val file = File(app.cacheDir, "page.png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun start(vararg extras: Pair<String, Any>): ImageEdit {
        val intent = Intent(app, ImageEdit::class.java).putExtra("path", page())
        // Only Int and String values are put; a value of any other type fails the String cast.
        for ((k, v) in extras) if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as String)
        return Robolectric.buildActivity(ImageEdit::class.java, intent).setup().get()
    }

    // Clicks a filter button and decodes the one PNG it wrote.
    private fun filtered(activity: ImageEdit, button: Int): Bitmap {
        // Emptying filesDir first lets single() find exactly the PNG this click wrote; it throws
        // if there is none or more than one.
        app.filesDir.listFiles()!!.forEach { it.delete() }
        activity.findViewById<View>(button).performClick()
        return BitmapFactory.decodeFile(app.filesDir.listFiles()!!.single { it.name.endsWith(".png") }.path)
    }

    @Test
    fun filterButtonsWriteFilteredPngs() {
        val activity = start()
        val gray = filtered(activity, R.id.grayFilter)
        // The red pixel (255, 0, 0) keeps only its red weight: 0.213 * 255 = 54.3, cut to 54.
        // Equal channels stay unchanged, as the grey 120 shows.
        assertEquals(Color.rgb(54, 54, 54), gray.getPixel(2, 2)) // 0.213 * 255
        assertEquals(Color.rgb(120, 120, 120), gray.getPixel(0, 0))

        val block = filtered(activity, R.id.blockFilter)
        // The channel mean decides. Red gives (255 + 0 + 0) / 3 = 85, under 100, so it turns
        // black; grey 120 is at least 100, so it turns white.
        assertEquals(Color.BLACK, block.getPixel(2, 2)) // mean 85 < 100
        assertEquals(Color.WHITE, block.getPixel(0, 0))

        val blur = filtered(activity, R.id.blurFilter)
        // Blur mixes neighbours: the red centre loses red and gains green from the grey around it,
        // and the grey pixel above it gains red and loses green.
        assertTrue(Color.red(blur.getPixel(2, 2)) < 255 && Color.green(blur.getPixel(2, 2)) > 0)
        assertTrue(Color.red(blur.getPixel(2, 1)) > 120 && Color.green(blur.getPixel(2, 1)) < 120)

        val glow = filtered(activity, R.id.glowFilter)
        // Integer maths on the inverted value 255 - 120 = 135: 135 * 135 / 255 = 71, and 255 - 71
        // = 184.
        assertEquals(Color.rgb(184, 184, 184), glow.getPixel(0, 0)) // 255 - 135 * 135 / 255

        val original = filtered(activity, R.id.originalFilter)
        assertEquals(Color.RED, original.getPixel(2, 2))
    }

    @Test
    fun contrastAndBrightnessMatrixScalesThenShifts() {
        val activity = start()
        val src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888)
        src.setPixel(0, 0, Color.rgb(100, 10, 0))
        src.setPixel(1, 0, Color.rgb(200, 0, 0))
        // applyColorMatrix suspends, so runBlocking waits for it. Contrast 2 and brightness 50
        // give 2 * v + 50, clamped to 255: 100 -> 250, 10 -> 70, 0 -> 50 and 200 -> 450 -> 255.
        runBlocking { activity.applyColorMatrix(src, 2f, 50f) }
        val out = (activity.findViewById<ImageView>(R.id.previewImage).drawable as BitmapDrawable).bitmap
        assertEquals(Color.rgb(250, 70, 50), out.getPixel(0, 0))
        assertEquals(Color.rgb(255, 50, 50), out.getPixel(1, 0))

        // a slider release adjusts the chosen filter's picture, and the check button keeps that
        activity.findViewById<View>(R.id.grayFilter).performClick()
        val bar = activity.findViewById<SeekBar>(R.id.brightnessSeekBar).apply { progress = 50 }
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        // The grey filter's 54 plus 50 from progress 50 gives 104. The preview changes only later,
        // so the test waits on the condition instead of asserting at once.
        waitFor { (activity.findViewById<ImageView>(R.id.previewImage).drawable as BitmapDrawable).bitmap.getPixel(2, 2) == Color.rgb(104, 104, 104) }
        shadowOf(activity).clickMenuItem(R.id.check_button)
        // The check button saves the adjusted picture as a new temp page, not the plain filter
        // output.
        assertEquals(Color.rgb(104, 104, 104), BitmapFactory.decodeFile(db.tempPages.single().path).getPixel(2, 2))
    }

    @Test
    fun checkButtonWritesTheRowOfItsMode() {
        db.insertPage("before.png", "7", "20240101.png", "1")
        val pageId = db.getPagesByDocument(7).single().id
        // Mode "old" with a stored page id and folder 7 updates that page row in place, then
        // returns to the document screen with id 7 and finishes.
        val old = start("id" to pageId, "old" to "old", "folderId" to 7)
        shadowOf(old).clickMenuItem(R.id.check_button)
        assertEquals(page(), db.getPagesByDocument(7).single().path)
        val back = shadowOf(old).nextStartedActivity
        assertEquals(DocumentsImages::class.java.name, back.component!!.className)
        assertEquals(7, back.getIntExtra("id", 0))
        assertTrue(old.isFinishing)

        db.insertTempPage("temp.png", "d", "1")
        val tempId = db.tempPages.single().id
        // Mode "new" with a temp page id updates that temp row instead of adding one.
        shadowOf(start("id" to tempId, "new" to "new")).clickMenuItem(R.id.check_button)
        assertEquals(page(), db.tempPages.single().path)

        // With no mode and no id, the check adds a temp row, so the earlier row and the new one
        // both hold page()'s path.
        shadowOf(start()).clickMenuItem(R.id.check_button)
        assertEquals(listOf(page(), page()), db.tempPages.map { it.path })
    }
}
