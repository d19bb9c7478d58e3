/*
 * Drives the home screen through Robolectric against a real database. Each test seeds documents
 * with PNG page files through doc, launches the launcher activity, then checks the list, popup
 * actions, dialogs, started intents, toasts and files on disk. Rows are read by measuring and
 * laying out the RecyclerView by hand. Popup actions run by calling the latest popup's click
 * listener directly. Work that finishes off the main thread is polled with waitFor instead of
 * asserted at once.
 */
package home

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.actions.DocumentMenuListener
import app.actions.SearchItemCallback
import app.database.DatabaseHelper
import com.example.documentscan.R
import com.example.documentscan.ui.cropImage.CropImage
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.home.MainActivity
import com.example.documentscan.ui.setting.Setting
import com.example.documentscan.ui.textFormate.TextFormate
import constants.AppPaths
import finish.FakeMediaStore
import finish.awaitFile
import finish.freshFileProvider
import finish.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = DatabaseHelper(app)

    @Before
    fun clearFileProviderCache() = freshFileProvider()

    /** A document row with [pages] real PNG pages, the first one its cover. */
    private fun doc(title: String, pages: Int = 2, folder: String = "1"): List<File> {
        // Each page is a 4 by 4 PNG named from the title and page number. The document row's path
        // is the first file, and each page is inserted with its zero-based index as the last
        // argument, so two pages store 0 and 1.
        val files = (1..pages).map { File(app.filesDir, "$title-$it.png") }
        files.forEach { f -> f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val values = ContentValues()
        values.put("document_title", title)
        values.put("document_path", files[0].path)
        values.put("document_folder_id", folder)
        // The returned row id links the pages to their document; on a fresh database the first doc
        // call gets id 1, which the queries by 1 below rely on.
        val id = db.writableDatabase.insert("document", null, values)
        files.forEachIndexed { i, f -> db.insertPage(f.path, "$id", "20240517", "$i") }
        return files
    }

    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    private fun rows(a: MainActivity): List<View> {
        val list = a.findViewById<RecyclerView>(R.id.documentsList)
        // Exact 1000 by 2000 specs make the list bind child views for its visible rows, which the
        // helpers then read by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(a: MainActivity) = rows(a).map { it.findViewById<TextView>(R.id.docTitle).text.toString() }

    /**
     * The item's click listener is invoked directly rather than clicking a shown menu entry, and
     * the popup is returned so callers can check it.
     */
    private fun popup(a: MainActivity, row: Int, item: Int): PopupMenu {
        rows(a)[row].findViewById<View>(R.id.docMenuBtn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        return popup
    }

    @Test
    fun homeListsDocumentsTapOpensPagesAndMenuOpensPopup() {
        // The controller is built before any document exists so the empty text shows; pausing and
        // resuming the same controller later reloads the list after rows are added.
        val empty = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        assertEquals(View.VISIBLE, empty.get().findViewById<View>(R.id.emptyText).visibility)
        doc("Invoice A")
        doc("Receipt", 1)
        db.onUpgrade(db.writableDatabase, 1, 2) // an upgrade keeps the documents
        val a = empty.pause().resume().get()
        assertEquals(View.GONE, a.findViewById<View>(R.id.emptyText).visibility)
        assertEquals(listOf("Invoice A", "Receipt"), titles(a))
        assertEquals("Pages: 1", rows(a)[1].findViewById<TextView>(R.id.docPages).text.toString())

        rows(a)[1].performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(DocumentsImages::class.java.name, opened.component!!.className)
        // Receipt was the second document inserted, so its id is 2.
        assertEquals(2, opened.getIntExtra("id", 0))
        assertEquals("oldfile", opened.getStringExtra("old"))

        val menu = popup(a, 0, R.id.openfile)
        assertTrue(shadowOf(menu).isShowing)
        assertEquals(5, menu.menu.size())
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("id", 0))

        // Lease is stored under folder id 2; selecting spinner position 2 and draining the main
        // looper so the selection listener runs leaves Lease as the only title.
        db.insertFolder("Work", "0"); db.insertFolder("Home", "0")
        doc("Lease", 1, "2")
        empty.pause().resume()
        a.findViewById<Spinner>(R.id.folderSpinner).setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Lease"), titles(a))
    }

    @Test
    fun searchFiltersAndRenameUpdatesTitleAndResults() {
        doc("Invoice A"); doc("Invoice B"); doc("Receipt")
        val a = launch()
        val search = a.findViewById<EditText>(R.id.searchEdit)
        // Lowercase inv matches both Invoice titles but not Receipt, so the filter ignores case.
        search.setText("inv")
        assertEquals(listOf("Invoice A", "Invoice B"), titles(a))
        assertTrue(a.adapter!!.callbacks is SearchItemCallback)

        // Renaming Invoice A to Bill while the inv filter is on drops it from the filtered list
        // once the update lands, hence the polling; clearing the search shows Bill again.
        val menu = popup(a, 0, R.id.setName)
        assertTrue(shadowOf(menu).onMenuItemClickListener is DocumentMenuListener)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.renameEdit)!!.setText("Bill")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bill", db.getDocumentTitle("1"))
        waitFor { titles(a) == listOf("Invoice B") }

        search.setText("")
        assertEquals(listOf("Bill", "Invoice B", "Receipt"), titles(a))
    }

    @Test
    fun deleteRemovesFilesAndRows() {
        val files = doc("Invoice A")
        doc("Receipt")
        val a = launch()
        popup(a, 0, R.id.delete)
        assertTrue(files.none { it.exists() })
        assertTrue(db.getPagesByDocument(1).isEmpty())
        assertTrue(db.getDocumentById(1).isEmpty())
        assertEquals(listOf("Receipt"), titles(a))
    }

    @Test
    fun pageMenuDeleteAsksThenRunsTask() {
        val files = doc("Invoice A")
        val a = launch()
        // A long press opens a different popup whose first item is edit. Its delete goes through a
        // confirm dialog and finishes asynchronously, so the test polls until both database and
        // list are empty. The toast counts the two pages doc seeded.
        rows(a)[0].performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals(R.id.edit, menu.menu.getItem(0).itemId)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.delete))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmDeleteBtn).performClick()
        waitFor { db.getDocumentById(1).isEmpty() && titles(a).isEmpty() }
        assertTrue(db.getPagesByDocument(1).isEmpty())
        assertTrue(files.none { it.exists() })
        assertEquals("Document deleted (2 pages)", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareDialogSharesEveryPage() {
        doc("Invoice A")
        val a = launch()
        // The share-all button starts a chooser wrapping an ACTION_SEND_MULTIPLE intent with one
        // stream URI per page, two here.
        popup(a, 0, R.id.share)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareAllBtn).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
    }

    @Test
    fun convertMakesPdfAfterStoragePermission() {
        // A fake provider registered under the MediaStore authority receives the downloads save,
        // and the read-images permission is granted up front so no prompt appears.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        doc("Invoice A")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        popup(launch(), 0, R.id.convertgallery)
        val pdf = File(app.cacheDir, "Invoice A.pdf")
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.pdf_saved_to_downloads) }
        // The word boundary keeps /Type /Pages from matching, so the count is one per page;
        // awaitFile then expects the same bytes under the downloads path.
        assertEquals(2, Regex("/Type /Page\\b").findAll(pdf.readText()).count())
        awaitFile(File(AppPaths.downloadsPath, pdf.name), pdf.readBytes())
    }

    @Test
    fun newScanGalleryPickGoesToCrop() {
        val a = launch()
        a.findViewById<View>(R.id.newScanBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.scanGalleryBtn).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val picked = File(app.filesDir, "picked.png").apply { writeText("image") }
        // A result code of -1 is Activity.RESULT_OK. The picked file is copied into temp_file in
        // the cache dir, the crop screen gets a content URI for it, and the scan dialog is closed.
        shadowOf(a).receiveResult(chooser, -1, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(app).nextStartedActivity
        assertEquals(CropImage::class.java.name, crop.component!!.className)
        val uri = Uri.parse(crop.getStringExtra("imagepath"))
        assertEquals("content", uri.scheme)
        assertEquals("temp_file", uri.lastPathSegment)
        assertEquals("image", File(app.cacheDir, "temp_file").readText())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun optionsMenuOpensSettingsAndTheTextEditor() {
        val a = launch()
        assertTrue(shadowOf(a).clickMenuItem(R.id.settingsItem))
        assertEquals(Setting::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(shadowOf(a).clickMenuItem(R.id.textEditorItem))
        assertEquals(TextFormate::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
