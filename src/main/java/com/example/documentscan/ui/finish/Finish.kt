/*
 * Reads the document's pages once in onCreate into documents. Both the page list and every PDF
 * read that list. Share and download each call createPdf, so each tap writes a fresh, timestamped
 * PDF to the cache. The dialog and sheet buttons go to listener classes, each given an action
 * number and the dialog to close.
 */
package com.example.documentscan.ui.finish

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.HomeViewModel
import app.data.ResultCallback
import app.database.DatabaseHelper
import base.BaseActivity
import com.example.documentscan.R
import com.example.documentscan.ui.cropImage.CropImagePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import j2.writePdf
import model.Page
import ui.listeners.DismissClickListener
import ui.listeners.SaveClickListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shown after a document is saved ("documentId" extra, a String): its pages, the PDF made from
 * them (download, share), saving each page, and adding more pages through the camera or gallery.
 */
class Finish : BaseActivity() {
    lateinit var dbHelper: DatabaseHelper
    var viewModel: HomeViewModel? = null
    var documents: ArrayList<Page> = arrayListOf()
    /**
     * The picker registers activity result launchers, so it must be built as a field while the
     * activity is constructed, not later in onCreate.
     */
    private val picker = CropImagePicker(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish)
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        dbHelper = DatabaseHelper(this)
        // The id arrives as a String. A missing extra fails at !!, and text that is not a number
        // fails in toInt.
        documents = dbHelper.getPagesByDocument(intent.getStringExtra("documentId")!!.toInt())

        val pagesList: RecyclerView = findViewById(R.id.pagesList)
        pagesList.layoutManager = LinearLayoutManager(this)
        pagesList.adapter = PagesAdapter(documents)

        findViewById<View>(R.id.downloadBtn).setOnClickListener { showDownloadDialog() }
        findViewById<View>(R.id.shareBtn).setOnClickListener {
            // The cache PDF is served through the same "<package>.provider" authority that
            // CropImagePicker uses.
            HomeViewModel.shareFile(
                this, FileProvider.getUriForFile(this, "$packageName.provider", createPdf())
            )
        }
        findViewById<View>(R.id.addPagesBtn).setOnClickListener { showAddPagesSheet() }
    }

    /** The download choices: the whole document as a PDF, or each page on its own. */
    private fun showDownloadDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_finish_download)
        // The two buttons use MultiActionClickListener classes from different packages:
        // ui.listeners with action 0, and listeners with action 2.
        dialog.findViewById<View>(R.id.pdfDownloadBtn)!!
            .setOnClickListener(ui.listeners.MultiActionClickListener(0, this, dialog))
        dialog.findViewById<View>(R.id.pagesDownloadBtn)!!
            .setOnClickListener(listeners.MultiActionClickListener(2, this, dialog))
        dialog.show()
    }

    private fun showAddPagesSheet() {
        val sheet = BottomSheetDialog(this)
        sheet.setContentView(R.layout.add_image_sheet)
        sheet.findViewById<View>(R.id.cameraSheetBtn)!!.setOnClickListener(SaveClickListener(0, this, sheet))
        sheet.findViewById<View>(R.id.gallerySheetBtn)!!.setOnClickListener(DismissClickListener(this, sheet, 0))
        sheet.show()
    }

    /** The document's PDF, made in the cache. */
    fun createPdf(): File =
        writePdf(documents, File(cacheDir, SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + ".pdf"))

    /** Makes the PDF, then opens it, copies it to Downloads and tells so (ResultCallback). */
    fun downloadPdf() {
        val file = createPdf()
        // ResultCallback is built for kind 8 and fired at once with true, as if a result had just
        // arrived.
        ResultCallback(8, this, file).onChanged(true)
    }

    /** Mode 1 takes a photo; 2 opens a gallery chooser. Both go on to CropImage. */
    fun launchImageChooser(mode: Int) = picker.pick(mode)

    private class PagesAdapter(val pages: List<Page>) : RecyclerView.Adapter<PagesAdapter.Holder>() {
        class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val image = ImageView(parent.context)
            /**
             * Every row is a fixed 600 pixels tall, and FIT_CENTER fits the whole page inside it.
             */
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            return Holder(image)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // A sample size of 4 decodes at a quarter of the width and height. For example, a
            // 2480×3508 scan becomes 620×877, a sixteenth of the pixels. Decoding runs on the main
            // thread at every bind, and an unreadable file gives a null bitmap and an empty row.
            val options = BitmapFactory.Options().apply { inSampleSize = 4 }
            holder.image.setImageBitmap(BitmapFactory.decodeFile(pages[position].path, options))
        }

        override fun getItemCount(): Int = pages.size
    }
}
