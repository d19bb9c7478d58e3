/*
 * Shows the pages of one saved document, or of the unsaved temporary set, in a three-column grid,
 * and lets the user add, view, edit, delete and save them. onCreate picks the page source from the
 * "id" extra: with it, pages come from the saved document and folderId and hasFolderId are set;
 * without it, they come from the temp pages. New images come in through launchImagePicker, whose
 * camera or gallery launcher passes the resulting URI on to the crop screen. Saving either returns
 * the page list to the caller for an existing document or opens showSaveDialog for a new one.
 * insertDocumentSuspend writes one document row and one page row per image, then empties
 * temp_pages.
 */
package com.example.documentscan.ui.documents

import adapters.ImagesAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.example.documentscan.R
import com.example.documentscan.ui.documents.slider.ImageSlider
import com.example.documentscan.ui.imageEdit.ImageEdit
import com.example.documentscan.ui.cropImage.CropImagePicker
import com.telriro.permissions.PermissionRequester
import com.telriro.premiumhelper.PremiumHelper
import constants.AppPaths
import app.database.DatabaseHelper
import listeners.DismissDialogClickListener
import listeners.DialogActionClickListener
import app.actions.HomeViewModel
import listeners.SaveDocumentClickListener
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import app.lifecycle.ResetClickListener
import model.DocumentItem
import model.Page
import permissions.NegativeGrantListener
import permissions.PositiveGrantListener
import j2.saveBitmap
import preferences.SharedPreferencesManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class DocumentsImages : BaseActivity() {
    /**
     * Set in onCreate, and public because insertDocumentSuspend reads it through its activity
     * parameter.
     */
    lateinit var dbHelper: DatabaseHelper
    lateinit var viewModel: HomeViewModel
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Backs the grid. onCreate replaces it with database rows before the adapter is built, and
     * onItemDelete removes entries from it by position before notifying that adapter.
     */
    private var images: ArrayList<Page> = arrayListOf()
    var folders: ArrayList<DocumentItem> = arrayListOf()

    /**
     * Set by launchImagePicker just before a camera launch and read back by cameraLauncher,
     * because the capture is written to this URI through EXTRA_OUTPUT and the callback takes
     * nothing from the result intent.
     */
    private var imageUri: Uri? = null
    /**
     * True only when the activity was started with an "id" extra; it selects the save path and the
     * table that onItemDelete deletes from.
     */
    private var hasFolderId: Boolean = false
    /**
     * Stays null without the "id" extra. The !! in onItemClick is only reached after the same
     * hasExtra("id") check.
     */
    var folderId: Int? = null
    private val TAG: String = "Documents images"
    /**
     * Both launchers report RESULT_OK to the caller and hand the taken photo (imageUri) or the
     * picked image on to CropImage.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result is set before resultCode is checked, so the caller receives RESULT_OK even
        // when the capture was cancelled.
        setResult(RESULT_OK)
        if (it.resultCode == RESULT_OK) imageUri?.let { uri -> CropImagePicker.openCrop(this, uri) }
    }

    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        setResult(RESULT_OK)
        if (it.resultCode == RESULT_OK) it.data?.data?.let { uri -> CropImagePicker.openCrop(this, uri) }
    }

    /**
     * These views are resolved lazily on first access, so they must not be read before
     * setContentView in onCreate.
     */
    private val addImageButton: View by lazy { findViewById(R.id.addImageBtn) }
    private val saveButton: View by lazy { findViewById(R.id.saveBtn) }
    private val imagesGrid: RecyclerView by lazy { findViewById(R.id.imagesGrid) }
    private val bottomBar: View by lazy { findViewById(R.id.bottomBar) }

    /**
     * If a fragment is on the back stack, it hides the bottom bar and pops the fragment
     * synchronously. Otherwise it calls super.onBackPressed directly, which skips this class's
     * override so the leave dialog is not shown again.
     */
    private fun handleBack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            bottomBar.visibility = View.GONE
            supportFragmentManager.popBackStackImmediate()
            return
        }
        super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        setContentView(R.layout.activity_documents_images)
        dbHelper = DatabaseHelper(this)
        sharedPreferencesManager = SharedPreferencesManager(this)
        addImageButton.setOnClickListener(ResetClickListener(this, 2))
        // Because hasExtra is checked first, the default of 0 passed to getIntExtra never comes
        // into play.
        if (intent.hasExtra("id")) {
            folderId = intent.getIntExtra("id", 0)
            images = dbHelper.getPagesByDocument(folderId!!)
            hasFolderId = true
        } else {
            // Without an id, the grid shows the temp_pages rows, which is the table that
            // onItemDelete and insertDocumentSuspend change.
            images = dbHelper.tempPages
        }
        saveButton.setOnClickListener {
            // An empty page list only shows a toast: no dialog opens and no result is set.
            val isDBEmpty = images.isEmpty()
            if (isDBEmpty) {
                Toast.makeText(this, "Database is empty", Toast.LENGTH_SHORT).show()
            } else {
                if (!hasFolderId) {
                    showSaveDialog()
                } else {
                    Log.i("CareCare", folderId.toString())
                    // For an existing document, the result carries the first page's path, the
                    // document id and the whole list. images.first() cannot throw here because the
                    // empty case was handled above.
                    val intent = Intent()
                    intent.putExtra("updateImagePath", images.first().path)
                    intent.putExtra("documentId", folderId)
                    intent.putExtra("file", images)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
        imagesGrid.layoutManager = GridLayoutManager(imagesGrid.context, 3)
        val listener = object : ImagesAdapter.OnItemActionListener {
            // The slider receives either the folder id or a "tempdata" marker, so it knows which
            // source to load, plus the tapped position.
            override fun onItemClick(pos: Int, path: String) {
                val intent = Intent(this@DocumentsImages, ImageSlider::class.java)
                if (this@DocumentsImages.intent.hasExtra("id")) {
                    intent.putExtra("folderId", folderId!!)
                } else {
                    intent.putExtra("tempdata", "tempdata")
                }
                intent.putExtra("position", pos)
                startActivity(intent)
            }

            override fun onItemLongClick(pos: Int, path: String) {
                // decodeFile returns null for a missing or undecodable file, and that case only
                // shows a toast. Otherwise a copy is saved under a year-month_day-hourminutesecond
                // name ending in "img.png", and that copy is opened in the editor.
                val bitmap = BitmapFactory.decodeFile(path)
                if (bitmap != null) {
                    val savedBitmapFile = saveBitmap(this@DocumentsImages, bitmap, SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + "img.png")
                    val intent = Intent(this@DocumentsImages, ImageEdit::class.java)
                    intent.putExtra("path", savedBitmapFile.toString())
                    intent.putExtra("id", images[pos].id)
                    // An incoming "old" extra is forwarded as "old"; when it is absent, the editor
                    // gets "new" instead.
                    if (this@DocumentsImages.intent.hasExtra("old")){
                        intent.putExtra("old", "old")
                    }else{
                        intent.putExtra("new", "new")
                    }
                    intent.putExtra("folderId", folderId)
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        this@DocumentsImages,
                        R.string.invalid_image,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // The row is deleted by the adapter-supplied id, from pages when editing a saved
            // document and from temp_pages otherwise. The list entry is then removed by pos, so
            // both values must refer to the same item.
            override fun onItemDelete(pos: Int, id: Int) {
                if (hasFolderId){
                    val writableDatabase = dbHelper.writableDatabase
                    Log.i("queryTest", "delet")
                    Log.i("testid", id.toString())
                    writableDatabase.delete("pages", "page_id = ? ", arrayOf(id.toString()))
                    Log.d("deletImageDocument", "isEdit$id")
                } else{
                    val writableDatabase = dbHelper.writableDatabase
                    Log.i("queryTest", "delet")
                    Log.i("testid", id.toString())
                    writableDatabase.delete("temp_pages", "temp_page_id = ? ", arrayOf(id.toString()))
                    Log.d("deletImageDocument", "isTemp$id")
                }

                images.removeAt(pos)
                imagesGrid.adapter!!.notifyItemRemoved(pos)
                // After the removal animation is queued, every remaining row is rebound, which
                // refreshes the positions held by the shifted items.
                imagesGrid.adapter!!.notifyDataSetChanged()
                Toast.makeText(this@DocumentsImages, R.string.image_delete_successfully, Toast.LENGTH_SHORT).show()
            }

        }
        imagesGrid.adapter = ImagesAdapter(this, images, listener)

    }

    /**
     * CAMERA_MODE selects the camera; any other mode value opens the gallery picker.
     */
    fun launchImagePicker(mode: Int) {
        val requiresCameraPermission = mode == CAMERA_MODE
        val intent = if (requiresCameraPermission) {
            // Only a name inside cacheDir is prepared here; the camera app writes the file itself.
            // The FileProvider authority packageName + ".provider" must be declared for
            // getUriForFile to succeed.
            val photoFile = File(cacheDir, SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + "img.jpg")
            imageUri = FileProvider.getUriForFile(this, packageName + ".provider", photoFile)
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            }
        } else {
            Intent().apply {
                type = "image/*"
                action = Intent.ACTION_GET_CONTENT
            }
        }
        val launcher = when (requiresCameraPermission) {
            true -> cameraLauncher
            else -> galleryLauncher
        }

        PremiumHelper.getInstance().ignoreNextAppStart()
        if (requiresCameraPermission) {
            // Without the permission the capture is started once it is granted
            if (!permissionRequester.hasPermission()) {
                // A launch that waits for permission reuses the same intent, so imageUri still
                // points at the file prepared above.
                permissionRequester.onGranted { cameraLauncher.launch(intent) }.request()
                return
            }
            launcher.launch(intent)
        } else {
            // The gallery intent is wrapped in a chooser. galleryLauncher then reads the picked
            // URI from the result's data.
            launcher.launch(
                Intent.createChooser(intent, "Select Picture")
            )
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun showSaveDialog() {
        // The spinner lists the names of the existing folders or, when there are none, a single
        // new-folder entry. newFolderName is a shared holder that is passed on to the save
        // listener.
        folders = dbHelper.folders
        val folderItems = arrayListOf<String>()
        val newFolderName = Ref.ObjectRef<String>()
        newFolderName.element = resources.getString(R.string.new_folder)
        if (!folders.isNullOrEmpty()) {
            for (item in folders!!) {
                folderItems.add(item.name.toString())
            }
        } else {
            // When there are no folders, a cache subdirectory named after the new-folder string is
            // created.
            File(cacheDir, newFolderName.element).mkdir()
            var randomMaterialColor = Color.argb(
                255,
                Random.nextInt(256),
                Random.nextInt(256),
                Random.nextInt(256)
            )
            for (item in folders!!) {
                if (item.color == randomMaterialColor.toString()) {
                    randomMaterialColor = Color.argb(
                        255,
                        Random.nextInt(256),
                        Random.nextInt(256),
                        Random.nextInt(256)
                    )
                    randomMaterialColor.toString()
                }
            }
            folderItems.add(newFolderName.element)
        }
        // Only logs what cacheDir contains: directory names, or "no directory" for plain files.
        // listFiles returns null when the path cannot be listed.
        val file = File(cacheDir.path)
        Log.d(TAG, file.toString())
        val files = file.listFiles()
        if (files != null) {
            for (i in files.indices) {
                val f = files[i]
                val name = if (f.isDirectory) {
                    f.name
                    f.name.toString()
                } else {
                    "no directory"
                }
                Log.d(TAG, name)
            }
        } else {
            Log.d(TAG, " files is null")
        }
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close the dialog. The transparent window background
        // lets the layout's own shape show.
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_save_document)

        val foldersSpinner: Spinner = dialog.findViewById(R.id.foldersSpinner)
        val arrayAdapter: ArrayAdapter<*> = ArrayAdapter<String>(
            this, android.R.layout.simple_spinner_dropdown_item, folderItems
        )
        foldersSpinner.adapter = arrayAdapter
        val backDialogBtn: ImageView = dialog.findViewById(R.id.backDialogBtn)
        val editText: EditText = dialog.findViewById(R.id.editText)
        val saveDialogBtn: TextView = dialog.findViewById(R.id.saveDialogBtn)
        val addFolderDialogBtn: TextView = dialog.findViewById(R.id.addFolderDialogBtn)

        //Dialog get string year and time
        val fileNamePrefix = sharedPreferencesManager.getString(AppPaths.FILE_NAME_PREFIX)
        // The suggested name is the preference prefix and suffix joined by dashes around a
        // timestamp. For example, prefix "Scan" with suffix "A" gives "Scan-<timestamp>-A", and an
        // empty suffix drops its dash.
        val fileNameSuffix = sharedPreferencesManager.getString(AppPaths.FILE_NAME_SUFFIX)
        val dateFormat = SimpleDateFormat("yyyMM_dd-HHmmss", Locale.US)
        val pdfCreateDate = dateFormat.format(Date())
        if (!TextUtils.isEmpty(fileNamePrefix)) {
            editText.setText(
                "$fileNamePrefix-$pdfCreateDate${if (!TextUtils.isEmpty(fileNameSuffix)) "-${fileNameSuffix}" else fileNameSuffix}"
            )
        } else {
            editText.setText(
                "${if (!TextUtils.isEmpty(fileNamePrefix)) "$fileNamePrefix-" else fileNamePrefix}$pdfCreateDate${if (!TextUtils.isEmpty(fileNameSuffix)) "-${fileNameSuffix}" else fileNameSuffix}"
            )
        }
        backDialogBtn.setOnClickListener(DialogActionClickListener(0, this, dialog))
        // The listener receives the name field, the spinner, the new-folder holder and the dialog,
        // so it can read the chosen title and folder when tapped.
        saveDialogBtn.setOnClickListener(
            SaveDocumentClickListener(
                editText,
                this,
                foldersSpinner,
                newFolderName,
                dialog
            )
        )
        addFolderDialogBtn.setOnClickListener(DismissDialogClickListener(dialog, 3))
        dialog.show()
    }

    override fun onBackPressed() {
        // The positive button, labelled "leave", leaves through handleBack; "stay" and outside taps
        // keep the user on the screen.
        val backDialog = android.app.AlertDialog.Builder(this)
            .setTitle(R.string.leave_editing)
            .setMessage(R.string.leave_editing_description)
            .setPositiveButton(R.string.leave) { _, _ -> handleBack() }
            .setNegativeButton(R.string.stay) { _, _ -> }
            .setOnCancelListener { }
            .create()
        backDialog.show()
    }

    /**
     * This is built during construction but only used from launchImagePicker. A denial shows a
     * toast, and a permanent denial goes to PermissionGrantAction.
     */
    private val permissionRequester = PermissionRequester(this)
        .onDenied { Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_SHORT).show() }
        .onPermanentlyDenied(PermissionGrantAction)

    companion object Tags {
        // Compared against the mode argument in launchImagePicker.
        const val CAMERA_MODE = 1
    }
    /**
     * Does nothing when the Boolean is false. Otherwise it shows a dialog whose positive button
     * uses PositiveGrantListener and whose negative button is labelled with the leave_editing
     * string.
     */
    private object PermissionGrantAction : (PermissionRequester, Boolean) -> Unit {
        override fun invoke(requester: PermissionRequester, granted: Boolean) {
            if (!granted) {
                return
            }

            val ctx = requester.c

            val title = ctx.getString(R.string.storage_permission_denied)
            val message = ctx.getString(R.string.hint_storage_permission_denied)
            val positiveButton = ctx.getString(R.string.navigate_to_settings)
            val negativeButton = ctx.getString(R.string.leave_editing)

            AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, PositiveGrantListener(ctx))
                .setNegativeButton(negativeButton, NegativeGrantListener())
                .show()
        }
    }

    /**
     * Reads images and dbHelper from the activity argument. images must be non-empty, because the
     * first image's path becomes the document path.
     */
    fun insertDocumentSuspend(
        activity: DocumentsImages,
        folder: Ref.ObjectRef<DocumentItem>,
        editText: EditText,
        documentId: Ref.IntRef
    ) {
        val documentFolderId: String = folder.element.id.toString()
        val documentTitle: String = editText.text.toString()
        val documentPath: String = activity.images.get(0).path.toString()
        // Records the creation time as date plus 12-hour clock with AM/PM, for example "… 09:30
        // PM".
        val dateFormat = SimpleDateFormat("yyyy-MM-dd     hh:mm a", Locale.US)
        val documentCreatedAt: String = dateFormat.format(Date())

        // Save the data to the database
        val db: SQLiteDatabase = activity.dbHelper.writableDatabase
        val values = ContentValues()
        values.put("document_folder_id", documentFolderId)
        values.put("document_title", documentTitle)
        values.put("document_path", documentPath)
        values.put("document_created_at", documentCreatedAt)
        // The row id returned by insert is not used; the page rows take their document id from
        // documentId instead.
        db.insert("document", null, values)

        // Insert a page row for each image
        val pageCount: Int = activity.images.size
        var i = 0
        while (i < pageCount) {
            val pagePath: String = activity.images.get(i).path.toString()
            // Each page stores only a day-level date, formatted as year, month and day without
            // separators.
            val pageCreatedAt: String = SimpleDateFormat("yyyyMMdd", Locale.US).format(
                Date()
            )
            // documentId holds the new document's id, which every page row stores as its document id.
            val pageDocumentId: String = documentId.element.toString()
            val pageName: String = activity.images.get(i).name.toString()
            activity.dbHelper.insertPage(pagePath, pageDocumentId, pageCreatedAt, pageName)
            Log.d("testdata", pageDocumentId)
            ++i
        }

        // Delete all records from temp_pages table after successful insertion
        val tempPagesDb: SQLiteDatabase = activity.dbHelper.writableDatabase

        // A null where-clause removes every temp_pages row, whichever pages were just inserted.
        tempPagesDb.delete("temp_pages", null, null) // Delete all records

        tempPagesDb.close()
    }

}
