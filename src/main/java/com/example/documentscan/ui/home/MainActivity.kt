package com.example.documentscan.ui.home

import adapter.DocumentAdapter
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.DocumentItemCallback
import app.actions.ExportClickListener
import app.actions.HomeViewModel
import app.actions.PageActionClickListener
import app.actions.PageMenuItemListener
import app.actions.SearchItemCallback
import app.actions.ShareAllClickListener
import app.database.DatabaseHelper
import base.BaseActivity
import com.example.documentscan.R
import com.example.documentscan.ui.cropImage.CropImagePicker
import com.example.documentscan.ui.documents.DocumentsImages
import com.example.documentscan.ui.setting.Setting
import com.example.documentscan.ui.textFormate.TextFormate
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telriro.premiumhelper.PremiumHelper
import constants.AppPaths
import j2.copyToDownloads
import j2.writePdf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Document
import model.DocumentItem
import model.Page
import ui.listeners.MultiActionClickListener
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Home screen (the launcher): the saved documents, a search over their titles, each document's
 * menus (open, rename, share, export, delete), a new scan through the camera or the gallery, and
 * the way to Settings.
 */
class MainActivity : BaseActivity() {
    lateinit var dbHelper: DatabaseHelper
    var homeViewModel: HomeViewModel? = null
    var adapter: DocumentAdapter? = null

    /** The active search, with its documents and their pages; all null while every document is listed. */
    var searchText: String? = null
    var documents: ArrayList<Document>? = null
    /**
     * Keyed by document id. The insertion order follows the found documents.
     */
    var pagesByDocId: MutableMap<Int, List<Page>>? = null

    /**
     * Looked up lazily, so the first use must come after setContentView in onCreate.
     */
    private val documentsList: RecyclerView by lazy { findViewById(R.id.documentsList) }
    private val emptyText: TextView by lazy { findViewById(R.id.emptyText) }
    private val searchEdit: EditText by lazy { findViewById(R.id.searchEdit) }
    private val newScanBtn: View by lazy { findViewById(R.id.newScanBtn) }
    private val folderSpinner: Spinner by lazy { findViewById(R.id.folderSpinner) }

    /** The folders behind the spinner's entries; entry 0 is every folder. */
    private var folders: List<DocumentItem> = emptyList()

    /** DocumentsImages' save button returns the document's first page as its new cover. */
    private val documentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data
        // Only a saved return carries updateImagePath. Backing out leaves the stored cover
        // unchanged.
        if (result.resultCode == RESULT_OK && data != null && data.hasExtra("updateImagePath")) {
            val values = ContentValues()
            values.put("document_path", data.getStringExtra("updateImagePath"))
            // The list is not reloaded here. onResume follows the return and lists again.
            dbHelper.writableDatabase.update(
                "document", values, "document_id = ?",
                arrayOf(data.getIntExtra("documentId", 0).toString())
            )
        }
    }

    /**
     * Built during construction, so the camera and gallery launchers are registered before the
     * activity starts.
     */
    private val picker = CropImagePicker(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        dbHelper = DatabaseHelper(this)
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        documentsList.layoutManager = LinearLayoutManager(this)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit runs a database search. Clearing the field returns to the folder
                // listing.
                search(s.toString())
            }
        })
        newScanBtn.setOnClickListener { showNewScanSheet() }
        folderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // While a search is active, refresh reruns that search over all documents, so the
            // folder choice does not narrow the results.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = refresh()
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Folders are loaded first, because refresh reads the spinner position against this list.
        showFolders()
        refresh()
    }

    /** Fills the folder filter from the stored folders, keeping the chosen folder. */
    private fun showFolders() {
        // Entry 0 is "all folders", so the position minus one indexes folders. Position 0 gives
        // index -1 and a null id.
        val selected = folders.getOrNull(folderSpinner.selectedItemPosition - 1)?.id
        folders = dbHelper.folders
        folderSpinner.adapter = ArrayAdapter(
            this, android.R.layout.simple_spinner_dropdown_item,
            listOf(getString(R.string.home_all_folders)) + folders.map { it.name }
        )
        // If the chosen folder is no longer stored, indexOfFirst gives -1. Adding 1 falls back to
        // entry 0, all folders.
        folderSpinner.setSelection(folders.indexOfFirst { it.id == selected } + 1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settingsItem) {
            startActivity(Intent(this, Setting::class.java))
            return true
        }
        if (item.itemId == R.id.textEditorItem) {
            startActivity(Intent(this, TextFormate::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Lists the saved documents of the chosen folder, or all (DocumentItemCallback handles taps and menus). */
    fun loadDocuments() {
        // Entry 0, or nothing selected, maps to no folder, which lists every document.
        val folder = folders.getOrNull(folderSpinner.selectedItemPosition - 1)
        val all = if (folder == null) dbHelper.getDocuments() else dbHelper.getDocumentsByFolder(folder.id)
        // pagesOf runs one page query per listed document.
        showList(DocumentAdapter(all, pagesOf(all), DocumentItemCallback(this), ::showPageMenu))
    }

    /** Lists the search results again, or every document when no search is active. */
    fun refresh() {
        val text = searchText
        // The query is rerun rather than reusing the stored results, so deletions and renames show
        // up.
        if (text == null) loadDocuments() else search(text)
    }

    /** An empty text ends the search; any other text lists the documents whose title holds it. */
    private fun search(text: String) {
        // Clearing all three fields keeps refresh from repeating an old search.
        if (text.isEmpty()) {
            searchText = null
            documents = null
            pagesByDocId = null
            loadDocuments()
            return
        }
        val found = dbHelper.searchDocuments(text)
        val pages = pagesOf(found)
        // Stored only after both queries return, so a failing query leaves the previous search in
        // place.
        searchText = text
        documents = found
        pagesByDocId = pages
        refreshSearch(this, found, pages)
    }

    private fun pagesOf(docs: List<Document>): MutableMap<Int, List<Page>> {
        // LinkedHashMap keeps the order of the documents.
        val pages = LinkedHashMap<Int, List<Page>>()
        docs.forEach { pages[it.id] = dbHelper.getPagesByDocument(it.id) }
        return pages
    }

    private fun showList(adapter: DocumentAdapter) {
        this.adapter = adapter
        documentsList.adapter = adapter
        // The empty text follows the adapter just installed, whether it holds all documents, a
        // folder or search results.
        emptyText.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /** A long press on a document: its second menu (edit, rename, share, save, delete). */
    fun showPageMenu(view: View, documentId: Int, pageCount: Int, name: String) {
        val popup = PopupMenu(this, view)
        popup.inflate(R.menu.page_menu)
        popup.setOnMenuItemClickListener(PageMenuItemListener(this, documentId, name, pageCount))
        popup.show()
    }

    /** Opens the document's pages; they come back with a new cover when saved there. */
    fun openDocument(documentId: Int, pageCount: Int, edit: Boolean) {
        val intent = Intent(this, DocumentsImages::class.java)
        intent.putExtra("id", documentId)
        intent.putExtra("old", "oldfile")
        documentLauncher.launch(intent)
    }

    /**
     * Makes "[title].pdf" from the pages, copies it to Downloads and says so; [open] also opens it.
     * Called from background coroutines too, so views are touched on the main thread only.
     */
    fun showDocuments(title: String, pages: List<Page?>, open: Boolean) {
        // The cache file is named by the title alone, so every export of the same title uses the
        // same path.
        val pdf = writePdf(pages, File(cacheDir, "$title.pdf"))
        // A null result means the copy failed, and the toast then reports an error.
        val saved = copyToDownloads(this, AppPaths.fileName, pdf)
        // The toast and the viewer start need the main thread, while the PDF work above may run
        // off it.
        runOnUiThread {
            Toast.makeText(
                this,
                if (saved != null) R.string.pdf_saved_to_downloads else R.string.an_error_occurred,
                Toast.LENGTH_SHORT
            ).show()
            if (open) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(FileProvider.getUriForFile(this, "$packageName.provider", pdf), "application/pdf")
                // The viewer reads the file through the provider Uri, so it needs the read grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Returning from the viewer should not be handled as a new app start.
                PremiumHelper.getInstance().ignoreNextAppStart()
                startActivity(Intent.createChooser(intent, title))
            }
        }
    }

    /** Deletes a page's file and its rows; a document whose cover it is goes with it. */
    fun deletePageFile(file: File) {
        // The rows are removed even when the file could not be deleted.
        file.delete()
        val db = dbHelper.writableDatabase
        db.delete("pages", "page_file_name = ?", arrayOf(file.path))
        // A document row matches only when this file is its cover. Its other page rows stay.
        db.delete("document", "document_path = ?", arrayOf(file.path))
        refresh()
    }

    fun sharePage(file: File) {
        HomeViewModel.shareFile(this, FileProvider.getUriForFile(this, "$packageName.provider", file))
    }

    /** The new-scan sheet's choices: 1 takes a photo, 2 picks an image from the gallery. */
    fun openOption(option: Int) = picker.pick(option)

    private fun showNewScanSheet() {
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(R.layout.new_scan_sheet)
        sheet.findViewById<View>(R.id.scanCameraBtn)!!.setOnClickListener {
            // The sheet closes after the picker starts, whichever way the permission goes.
            openOption(1)
            sheet.dismiss()
        }
        sheet.findViewById<View>(R.id.scanGalleryBtn)!!.setOnClickListener(MultiActionClickListener(1, this, sheet))
        sheet.show()
    }

    /**
     * The delete dialog's button: on an IO coroutine, removes the document's page files (when
     * [deleteFiles]) and rows and the document row, then closes [dialog] and lists again.
     */
    class PageActionTask(
        private val activity: MainActivity,
        private val pageCount: Int,
        private val documentId: Int,
        private val deleteFiles: Boolean,
        private val dialog: Dialog,
        private val continuation: Continuation<*>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (deleteFiles) {
                // The page rows are read before they are deleted below, because the file paths
                // come from them.
                activity.dbHelper.getPagesByDocument(documentId).forEach { page ->
                    page.path?.let { File(it).delete() }
                }
            }
            val db = activity.dbHelper.writableDatabase
            // Pages are removed before their document, so an interruption never leaves page rows
            // without their document row.
            db.delete("pages", "page_documents_id = ?", arrayOf(documentId.toString()))
            db.delete("document", "document_id = ?", arrayOf(documentId.toString()))
            // The dialog, the list and the toast touch views, so they run on the main thread.
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                activity.refresh()
                Toast.makeText(
                    activity,
                    activity.getString(R.string.home_pages_deleted, pageCount),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        /** Offers the document's pages to share, or its PDF export. */
        fun shareDocument(activity: MainActivity, pages: ArrayList<Page>, id: String) {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_share_document)
            // Copied into a list of nullable pages, the type the share and export listeners take.
            val list = ArrayList<Page?>(pages)
            dialog.findViewById<View>(R.id.shareAllBtn)
                .setOnClickListener(ShareAllClickListener(list, activity, dialog))
            dialog.findViewById<View>(R.id.exportBtn)
                .setOnClickListener(ExportClickListener(activity, dialog, id, list))
            dialog.show()
        }

        /** Asks before the document [id] and its pages are deleted. */
        fun deleteDocument(activity: MainActivity, pages: ArrayList<Page>, id: String) {
            val dialog = Dialog(activity)
            dialog.setContentView(R.layout.dialog_delete_document)
            dialog.findViewById<View>(R.id.cancelDeleteBtn).setOnClickListener { dialog.dismiss() }
            dialog.findViewById<View>(R.id.confirmDeleteBtn)
                .setOnClickListener(PageActionClickListener(activity, pages.size, id.toInt(), true, dialog))
            dialog.show()
        }

        /** Shows search results (SearchItemCallback handles their taps and menus). */
        fun refreshSearch(
            activity: MainActivity,
            documents: ArrayList<Document>,
            pagesByDocId: MutableMap<Int, List<Page>>
        ) {
            // Search results replace whatever list is shown, including a folder listing.
            activity.showList(
                DocumentAdapter(documents, pagesByDocId, SearchItemCallback(activity), activity::showPageMenu)
            )
        }
    }
}
