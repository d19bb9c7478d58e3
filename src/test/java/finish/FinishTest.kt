/*
 * Drives the Finish screen under Robolectric, with two real pages saved and registered for
 * document 7 before each test. The tests check its download, share and add-pages flows and the
 * file helpers behind them. FakeMediaStore takes the place of the system MediaStore provider: each
 * insert records its ContentValues and backs the returned Uri with a stream into
 * AppPaths.downloadsPath. Copies made through the content resolver therefore land as plain files
 * that can be compared byte for byte. waitFor and awaitFile pump the main looper and poll, so work
 * that finishes later still passes. freshFileProvider must run before the activity starts.
 */
package finish

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseHelper
import com.example.documentscan.R
import com.example.documentscan.ui.cropImage.CropImage
import com.example.documentscan.ui.finish.Finish
import constants.AppPaths
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** MediaStore stand-in: Downloads entries become files under AppPaths.downloadsPath. */
class FakeMediaStore : ContentProvider() {
    /**
     * Holds the ContentValues of the latest insert, failed ones included, so tests can read the
     * MIME type that was requested.
     */
    var values: ContentValues? = null
    /**
     * When true, insert still records the values but returns null.
     */
    var failInsert = false
    override fun onCreate() = true
    override fun insert(uri: Uri, v: ContentValues?): Uri? {
        values = v
        if (failInsert) return null
        // The display name doubles as the file name, so a copy of notes.txt ends up as
        // downloadsPath/notes.txt.
        val name = v!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        return Uri.withAppendedPath(uri, name).also {
            // The shadow resolver has no real storage, so the output stream for the new Uri is
            // supplied here, and parent directories are created when it is opened.
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) {
                FileOutputStream(File(AppPaths.downloadsPath, name).apply { parentFile!!.mkdirs() })
            }
        }
    }
    /**
     * Queries return null, and delete and update report no rows touched.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** FileProvider keeps its roots in a static cache, which would hold an earlier test's folders. */
fun freshFileProvider() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

/**
 * Pumps the main looper up to 300 times with 10 ms sleeps, about 3 s in all, and fails the test if
 * cond never holds.
 */
fun waitFor(cond: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(10)
    }
    fail("condition not met")
}

/**
 * Polls up to 50 times at 100 ms, about 5 s, for the file to exist with exactly these bytes; the
 * final assertArrayEquals then reports the mismatch, or throws if the file is still missing.
 */
fun awaitFile(file: File, bytes: ByteArray) {
    repeat(50) {
        shadowOf(Looper.getMainLooper()).idle()
        if (file.exists() && file.readBytes().contentEquals(bytes)) return
        Thread.sleep(100)
    }
    assertArrayEquals(bytes, file.readBytes())
}

@RunWith(RobolectricTestRunner::class)
class FinishTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var activity: Finish
    private lateinit var store: FakeMediaStore

    @Before
    fun start() {
        // Must run before the activity is built, so FileProvider resolves roots for this test's
        // directories instead of a cached earlier set.
        freshFileProvider()
        // Registering under MediaStore.AUTHORITY routes the activity's MediaStore inserts to
        // FakeMediaStore.
        store = Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        // Two 40×60 bitmaps become pages 1 and 2 of document 7, the id the intent below opens;
        // showsTheSavedPages expects exactly these two.
        for (i in 1..2) {
            val image = j2.saveBitmap(app, Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), "p$i.png")!!
            DatabaseHelper(app).insertPage(image.path, "7", "20240101", "$i")
        }
        val intent = Intent(app, Finish::class.java).putExtra("documentId", "7")
        activity = Robolectric.buildActivity(Finish::class.java, intent).setup().get()
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()
    private fun clickInDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun showsTheSavedPages() {
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.pagesList).adapter!!.itemCount)
    }

    @Test
    fun downloadPdfOpensItCopiesItToDownloadsAndTells() {
        click(R.id.downloadBtn)
        clickInDialog(R.id.pdfDownloadBtn)
        // Exactly one PDF must be in the cache dir; counting "/Type /Page" entries, where \b keeps
        // "/Type /Pages" out, checks that it has one page per saved image.
        val pdf = app.cacheDir.listFiles { f -> f.name.endsWith(".pdf") }!!.single()
        assertEquals(2, Regex("/Type /Page\\b").findAll(pdf.readText()).count())
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("com.example.documentscan.provider", view.data!!.authority)
        assertEquals(app.getString(R.string.pdf_saved_to_downloads), ShadowToast.getTextOfLatestToast())
        // The Downloads copy must match the cached PDF byte for byte.
        awaitFile(File(AppPaths.downloadsPath, pdf.name), pdf.readBytes())
    }

    @Test
    fun saveEachPageCopiesEveryPage() {
        click(R.id.downloadBtn)
        clickInDialog(R.id.pagesDownloadBtn)
        // Each page starts its own ACTION_VIEW activity in page order and must have a
        // byte-identical copy in Downloads.
        for (page in activity.documents) {
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
            awaitFile(File(AppPaths.downloadsPath, File(page.path!!).name), File(page.path!!).readBytes())
        }
    }

    @Test
    fun addPagesFromTheGalleryGoesToCrop() {
        click(R.id.addPagesBtn)
        clickInDialog(R.id.gallerySheetBtn)
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val picked = Uri.parse("content://media/external/images/1")
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        // Skips started intents that have no explicit component; the first one with a component
        // must be CropImage, carrying the picked Uri as imagepath.
        val crop = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component != null }
        assertEquals(CropImage::class.java.name, crop.component!!.className)
        assertEquals(picked.toString(), crop.getStringExtra("imagepath"))
    }

    @Test
    fun shareSendsThePdfThroughTheProvider() {
        click(R.id.shareBtn)
        val send = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared stream must be a content Uri under the app's FileProvider authority that
        // names a .pdf, not a raw file path.
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.example.documentscan.provider", uri.authority)
        assertTrue(uri.lastPathSegment!!.endsWith(".pdf"))
    }

    @Test
    fun fileUtilityRules() {
        val txt = File(app.cacheDir, "notes.txt").apply { writeText("hi") }
        // The returned path is the file's location under downloadsPath, and FakeMediaStore must
        // have been asked for text/plain for the .txt name.
        assertEquals(File(AppPaths.downloadsPath, "notes.txt").path, j2.copyToDownloads(app, AppPaths.fileName, txt))
        assertEquals("text/plain", store.values!!.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // With the insert rejected, the copy must return null instead of a path.
        store.failInsert = true
        assertNull(j2.copyToDownloads(app, AppPaths.fileName, txt))

        val picked = File(app.filesDir, "picked.png").apply { writeText("png bytes") }
        // The temporary copy is named temp_file plus the source's extension and keeps its content.
        val temp = j2.copyUriToTempFile(app, FileProvider.getUriForFile(app, "com.example.documentscan.provider", picked))
        assertEquals("temp_file.png", temp.name)
        assertEquals("png bytes", temp.readText())

        val saved = j2.saveBitmap(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "b.png")!!
        // A PNG file starts with 0x89 followed by "PNG", so this checks that PNG data was written
        // for the .png name.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()),
            saved.readBytes().copyOf(4))
    }
}
