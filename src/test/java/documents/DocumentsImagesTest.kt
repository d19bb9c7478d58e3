/*
 * Exercises the pages screen of a document under Robolectric. Without an "id" extra the screen
 * lists the temp_pages rows; with one it lists the pages stored for that document. The tests check
 * that taps, long presses, deletes, the add-image sheet, camera permission handling, the save
 * dialog with folder creation and the back dialog each act on the right rows and start the right
 * screens. Helpers write PNGs to filesDir, insert database rows and lay the grid out so that its
 * item views exist.
 */
package documents

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.database.DatabaseHelper
import com.example.documentscan.R
import com.example.documentscan.ui.cropImage.CropImage
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.documents.slider.ImageSlider
import com.example.documentscan.ui.finish.Finish
import com.example.documentscan.ui.imageEdit.ImageEdit
import constants.AppPaths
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preferences.SharedPreferencesManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentsImagesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter: each use opens a new helper, so the checks see the rows the screen wrote.
     */
    private val db get() = DatabaseHelper(app)

    @Before
    fun clearFileProviderCache() = freshFileProvider()

    private fun png(name: String): String {
        val file = File(app.filesDir, name)
        // The content is a blank 4x4 bitmap; only the file's existence and its path matter here.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /**
     * Writes t1.png to tn.png and inserts one temp row for each, with order "1" to "n". The paths
     * come back in that order so tests can compare them with the rows.
     */
    private fun tempPages(n: Int) = (1..n).map { png("t$it.png").also { p -> db.insertTempPage(p, "d", "$it") } }

    private fun start(id: Int? = null): DocumentsImages {
        val intent = Intent(app, DocumentsImages::class.java)
        // No id means temp-pages mode; an id selects a stored document's pages.
        if (id != null) intent.putExtra("id", id)
        return Robolectric.buildActivity(DocumentsImages::class.java, intent).setup().get()
    }

    private fun grid(a: Activity) = a.findViewById<RecyclerView>(R.id.imagesGrid)

    private fun item(a: Activity, pos: Int): View {
        val grid = grid(a)
        // A RecyclerView binds view holders only after measure and layout, so the grid is first
        // sized to 1080 x 1920. For a position that was not laid out, the lookup is null and !!
        // throws.
        grid.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        return grid.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun assertToast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    @Test
    fun tapOpensSliderAtThePositionAndItsCloseButtonFinishesIt() {
        tempPages(3)
        val a = start()
        assertEquals(3, grid(a).adapter!!.itemCount)
        item(a, 2).performClick()
        // Tapping the third item starts the slider with the "tempdata" extra; the slider opens on
        // the same index 2 and holds all 3 pages.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ImageSlider::class.java.name, next.component!!.className)
        assertTrue(next.hasExtra("tempdata"))
        val slider = Robolectric.buildActivity(ImageSlider::class.java, next).setup().get()
        val pager = slider.findViewById<ViewPager2>(R.id.sliderPager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(2, pager.currentItem)
        slider.findViewById<View>(R.id.closeSliderBtn).performClick()
        assertTrue(slider.isFinishing)
    }

    @Test
    fun longPressCopiesTheImageAndOpensTheEditor() {
        tempPages(1)
        val a = start()
        // A long press must hand the editor a path that exists and the mode "new", so the editor's
        // check button updates a temp row.
        item(a, 0).performLongClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ImageEdit::class.java.name, next.component!!.className)
        assertTrue(File(next.getStringExtra("path")!!).exists())
        assertEquals("new", next.getStringExtra("new"))
    }

    @Test
    fun editingTheSecondPageChangesThatPageOnly() {
        val paths = tempPages(2)
        val a = start()
        item(a, 1).performLongClick()
        val next = shadowOf(a).nextStartedActivity
        shadowOf(Robolectric.buildActivity(ImageEdit::class.java, next).setup().get()).clickMenuItem(R.id.check_button)
        // The first row keeps its path; only the second row now points at the file the editor was
        // given.
        assertEquals(listOf(paths[0], next.getStringExtra("path")), db.tempPages.map { it.path })
    }

    /**
     * Native graphics, so cropping and filtering act on real pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryPickFromTheSheetGoesThroughCropAndEditToOneMorePage() {
        tempPages(1)
        val a = start()
        a.findViewById<View>(R.id.addImageBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.gallerySheetBtn).performClick()
        val chooser = shadowOf(a).nextStartedActivityForResult.intent
        val picked = FileProvider.getUriForFile(app, "com.example.documentscan.provider", File(png("picked.png")))
        // Feeds the chooser result back as if the user had picked the PNG; the screen passes the
        // URI on to the crop screen as the "imagepath" string.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        val crop = shadowOf(a).nextStartedActivity
        assertEquals(picked.toString(), crop.getStringExtra("imagepath"))
        val cropScreen = Robolectric.buildActivity(CropImage::class.java, crop).setup().get()
        cropScreen.findViewById<View>(R.id.saveButton).performClick()
        val edit = Robolectric.buildActivity(ImageEdit::class.java, shadowOf(cropScreen).nextStartedActivity).setup().get()
        shadowOf(edit).clickMenuItem(R.id.check_button)
        val back = Robolectric.buildActivity(DocumentsImages::class.java, shadowOf(edit).nextStartedActivity).setup().get()
        // Crop save, edit check and the return to the pages screen add one temp row: the one
        // seeded page plus the picked one make 2.
        assertEquals(2, grid(back).adapter!!.itemCount)
    }

    @Test
    fun deleteRemovesTheRowOfTheScreensTableAndTheGridItem() {
        tempPages(2)
        val kept = png("s1.png")
        db.insertPage(kept, "4", "d", "1")
        db.insertPage(png("s2.png"), "4", "d", "2")
        val temp = start()
        // In temp mode the delete button removes only a temp_pages row; the two stored pages of
        // document 4 are untouched.
        item(temp, 0).findViewById<View>(R.id.deletePageBtn).performClick()
        assertEquals(1, db.tempPages.size)
        assertEquals(2, db.getPagesByDocument(4).size)
        assertEquals(1, grid(temp).adapter!!.itemCount)
        val saved = start(4)
        // In stored mode for document 4, deleting position 1 removes the second stored page and
        // leaves kept, while the temp row stays.
        item(saved, 1).findViewById<View>(R.id.deletePageBtn).performClick()
        assertEquals(listOf(kept), db.getPagesByDocument(4).map { it.path })
        assertEquals(1, db.tempPages.size)
        assertToast(R.string.image_delete_successfully)
    }

    @Test
    fun addImageSheetOpensGalleryAndCameraWhenPermitted() {
        val a = start()
        a.findViewById<View>(R.id.addImageBtn).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.gallerySheetBtn).performClick()
        // Choosing the gallery closes the sheet and starts a chooser for a result.
        assertFalse(sheet.isShowing)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).nextStartedActivityForResult.intent.action)

        // With the camera permission already granted, the camera button starts the capture at
        // once, with no request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        a.findViewById<View>(R.id.addImageBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cameraSheetBtn).performClick()
        val capture = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The capture's EXTRA_OUTPUT must be a content URI under the app's own provider authority.
        @Suppress("DEPRECATION")
        assertEquals("com.example.documentscan.provider", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
    }

    @Test
    fun deniedCameraShowsTheToastAndPermanentlyDeniedOffersTheSettings() {
        val a = start()
        val camera = Manifest.permission.CAMERA
        fun tapCameraAndDeny() {
            a.findViewById<View>(R.id.addImageBtn).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.cameraSheetBtn).performClick()
            val request = shadowOf(a).lastRequestedPermission
            assertEquals(listOf(camera), request.requestedPermissions.toList())
            // Feeds a denial back through the screen's permission callback, using the request code
            // the screen chose.
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        // When the system would show a rationale, a denial only shows the
        // storage_permission_denied toast.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(camera, true)
        tapCameraAndDeny()
        assertToast(R.string.storage_permission_denied)

        // With no rationale after a denial, the screen offers a dialog whose positive button opens
        // the app's details page in settings.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(camera, false)
        tapCameraAndDeny()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // AlertDialog button clicks reach their listener through a posted message, so the main
        // looper must run before the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.example.documentscan", settings.dataString)
    }

    @Test
    fun saveWithoutPagesIsRefusedAndAStoredDocumentReturnsItsPages() {
        // Temp mode with no rows refuses the save.
        start().findViewById<View>(R.id.saveBtn).performClick()
        assertEquals("Database is empty", ShadowToast.getTextOfLatestToast())

        val first = png("a.png")
        db.insertPage(first, "9", "d", "1")
        db.insertPage(png("b.png"), "9", "d", "2")
        val a = start(9)
        // For a stored document the save sets RESULT_OK and finishes. The result carries the
        // document id, the first page's path as "updateImagePath" and the list of its 2 pages
        // under "file".
        a.findViewById<View>(R.id.saveBtn).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val result = shadowOf(a).resultIntent
        assertEquals(9, result.getIntExtra("documentId", 0))
        assertEquals(first, result.getStringExtra("updateImagePath"))
        @Suppress("DEPRECATION")
        assertEquals(2, (result.getSerializableExtra("file") as ArrayList<*>).size)
        assertTrue(a.isFinishing)
    }

    @Test
    fun saveDialogRefusesBadNamesCreatesAFolderAndWritesTheDocument() {
        val paths = tempPages(2)
        // One folder exists, so the save dialog's spinner preselects it.
        db.insertFolder("Work", "1")
        val a = start()
        a.findViewById<View>(R.id.saveBtn).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("Work", dialog.findViewById<Spinner>(R.id.foldersSpinner).selectedItem)
        // An empty name shows the toast and leaves the dialog open.
        dialog.findViewById<EditText>(R.id.editText).setText("")
        dialog.findViewById<View>(R.id.saveDialogBtn).performClick()
        assertToast(R.string.please_enter_document_name)
        assertTrue(dialog.isShowing)

        // The save dialog's back button opens the create-folder dialog. Empty and existing names
        // are refused with toasts, and "Home" is added after "Work".
        dialog.findViewById<View>(R.id.backDialogBtn).performClick()
        val create = ShadowDialog.getLatestDialog()
        fun createFolder(name: String) {
            create.findViewById<EditText>(R.id.edFileName).setText(name)
            create.findViewById<View>(R.id.cfCreateFolder).performClick()
        }
        createFolder("")
        assertToast(R.string.please_enter_folder_name)
        createFolder("Work")
        assertToast(R.string.folder_name_exist)
        createFolder("Home")
        assertEquals(listOf("Work", "Home"), db.folders.map { it.name })

        // Once the folder is created a new save dialog is showing, and its spinner now lists both
        // folders.
        dialog = ShadowDialog.getLatestDialog()
        val spinner = dialog.findViewById<Spinner>(R.id.foldersSpinner)
        assertEquals(2, spinner.count)
        // Index 1 picks "Home", the second folder row, whose id "2" the document must carry.
        spinner.setSelection(1, false)
        dialog.findViewById<EditText>(R.id.editText).setText("Doc")
        // Granted before the click, so the save goes through to the Finish screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        dialog.findViewById<View>(R.id.saveDialogBtn).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(Finish::class.java.name, next.component!!.className)
        // The new document's id, "1" for the first document row, travels to Finish as a string.
        assertEquals("1", next.getStringExtra("documentId"))

        // The rows are written on a background coroutine; temp_pages is cleared last.
        waitFor { db.tempPages.isEmpty() }
        // Once temp_pages is empty the rest has been written: one document titled "Doc" in folder
        // "2" with the first page's path as its path, and both pages stored in order under id 1.
        val document = db.getDocuments().single()
        assertEquals("Doc", document.title)
        assertEquals("2", document.folderId)
        assertEquals(paths[0], document.path)
        assertEquals(paths, db.getPagesByDocument(1).map { it.path })
        assertTrue(db.tempPages.isEmpty())
    }

    @Test
    fun aDocumentSavedAfterADeletionGetsItsOwnIdAndPages() {
        // Rows 1 and 2 are inserted and row 1 is deleted, leaving one row. An id of row count + 1
        // would be 2, but the new document must get 3, the next id after 2. Its pages and the
        // Finish screen must use that same id.
        repeat(2) { db.writableDatabase.insert("document", null, ContentValues().apply { put("document_title", "Old") }) }
        db.writableDatabase.delete("document", "document_id = ?", arrayOf("1"))
        val path = tempPages(1).single()
        db.insertFolder("Work", "1")
        val a = start()
        a.findViewById<View>(R.id.saveBtn).performClick()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.saveDialogBtn).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals("3", next.getStringExtra("documentId"))
        waitFor { db.tempPages.isEmpty() }
        assertEquals(listOf(path), db.getPagesByDocument(3).map { it.path })
        val finish = Robolectric.buildActivity(Finish::class.java, next).setup().get()
        // Finish lists the single page stored under id 3.
        assertEquals(1, finish.findViewById<RecyclerView>(R.id.pagesList).adapter!!.itemCount)
    }

    @Test
    fun defaultNameJoinsPrefixDateAndSuffixAndNoFolderOffersNewFolder() {
        tempPages(1)
        val a = start()
        val prefs = SharedPreferencesManager(a).preferences
        fun defaultName(prefix: String, suffix: String): String {
            // commit() writes at once, so showSaveDialog reads the new prefix and suffix.
            prefs.edit().putString(AppPaths.FILE_NAME_PREFIX, prefix).putString(AppPaths.FILE_NAME_SUFFIX, suffix).commit()
            a.showSaveDialog()
            return ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.editText).text.toString()
        }
        // A stamp of six digits, an underscore, two digits, a dash and six digits. The prefix and
        // suffix are joined to it with dashes, and an empty one drops its dash too.
        val date = "\\d{6}_\\d{2}-\\d{6}"
        assertTrue(Regex("scan-$date-a4").matches(defaultName("scan", "a4")))
        assertTrue(Regex("$date-a4").matches(defaultName("", "a4")))
        assertTrue(Regex("scan-$date").matches(defaultName("scan", "")))
        assertTrue(Regex(date).matches(defaultName("", "")))
        val spinner = ShadowDialog.getLatestDialog().findViewById<Spinner>(R.id.foldersSpinner)
        // With no folders, the spinner holds only the new-folder entry.
        assertEquals(listOf(app.getString(R.string.new_folder)), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
    }

    @Test
    fun backAsksBeforeLeaving() {
        val a = start()
        // Back asks first. The dialog titled leave_editing has "stay" as its negative button,
        // which keeps the screen open; its positive button finishes the screen.
        a.onBackPressed()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.leave_editing), shadowOf(dialog).title)
        assertEquals(app.getString(R.string.stay), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The button listener runs from a posted message, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(a.isFinishing)
        a.onBackPressed()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
    }
}
