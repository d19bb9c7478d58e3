/*
 * Loads the image whose path arrives in the launching intent, shows it with five filter
 * thumbnails, and lets the user swap filters or adjust contrast and brightness before recording
 * the result in the database. The decoded bitmap is the source for every filter. A filter tap
 * stores its output in filteredBitmap, and slider releases render onto that output when it exists,
 * otherwise onto the decoded image. Every filter or adjustment result is saved to a new file, and
 * imageFile tracks the latest one. The check menu item then writes imageFile into the database
 * according to the intent extras and returns to DocumentsImages.
 */
package com.example.documentscan.ui.imageEdit

import model.CropResult

import listeners.CreateFolderClickListener
import listeners.DismissDialogClickListener

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseActivity

import colorpicker.ColorSelectedListener

import crop.ImageCropper

import app.database.DatabaseHelper

import filters.FilterAdapter
import filters.FilterListener

import j2.saveBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.example.documentscan.R
import com.example.documentscan.ui.documents.DocumentsImages
import com.skydoves.colorpickerview.ColorPickerView

import net.alhazmy13.imagefilter.ImageFilter

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

class ImageEdit : BaseActivity(), View.OnClickListener, FilterListener, ImageCropper.Listener {

    /**
     * Output of the last filter tap, null until one is tapped. The slider renders use it as their
     * source, so adjustments apply on top of the chosen filter. The original filter stores the
     * decoded bitmap object itself here.
     */
    private var filteredBitmap: Bitmap? = null
    /**
     * Created in onCreate and dereferenced with !! when the check item is chosen, so onCreate must
     * run first.
     */
    private var repository: DatabaseHelper? = null
    private val label = "ImageCrop"
    /**
     * Starts as the file named by the "path" extra and is replaced by each saved filter or
     * adjustment result. The check item stores whichever file is current at that moment.
     */
    private var imageFile: File? = null
    /**
     * The three mode flags are read only by updateSelectionColors. Both onClick cases that call it
     * set exactly one flag true beforehand.
     */
    private var isContrastMode = false
    private var isBrightnessMode = false
    private var isSaveMode = false

    /**
     * Decoded once in onCreate and never reassigned, so filters always start from the unedited
     * picture.
     */
    private lateinit var bmp : Bitmap
    // Renders run one at a time in launch order, so the last slider release is drawn last.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val renders = Dispatchers.Default.limitedParallelism(1)
    /**
     * Latest brightness bar progress, added to each colour channel. The bar runs 0..255, so this
     * value only brightens.
     */
    private var brightnessOffset = DEFAULT_VALUE
    /**
     * Latest contrast bar progress, 0..10, used as the multiplier for each colour channel. A value
     * of 1 leaves colours unchanged, and 0 drops every channel to just the brightness offset.
     */
    private var contrastScale = 1

    /**
     * Built once with this activity as its listener. The nullable getter below always returns this
     * same instance.
     */
    private val filterAdapter = FilterAdapter(this)
    val adapter: FilterAdapter? get() = filterAdapter

    /**
     * Each lazy view lookup runs on first access, so none of these may be touched before
     * setContentView in onCreate.
     */
    private val contrastSeekBar by lazy { findViewById<SeekBar>(R.id.contrastSeekBar) }
    private val brightnessSeekBar by lazy { findViewById<SeekBar>(R.id.brightnessSeekBar) }
    private val previewImage by lazy { findViewById<ImageView>(R.id.previewImage) }
    private val originalThumb by lazy { findViewById<ImageView>(R.id.originalThumb) }
    private val grayThumb by lazy { findViewById<ImageView>(R.id.grayThumb) }
    private val blockThumb by lazy { findViewById<ImageView>(R.id.blockThumb) }
    private val blurThumb by lazy { findViewById<ImageView>(R.id.blurThumb) }
    private val glowThumb by lazy { findViewById<ImageView>(R.id.glowThumb) }
    private val contrastPanel by lazy { findViewById<LinearLayout>(R.id.contrastPanel) }
    private val brightnessPanel by lazy { findViewById<LinearLayout>(R.id.brightnessPanel) }
    private val contrastLabel by lazy { findViewById<TextView>(R.id.contrastLabel) }
    private val contrastIcon by lazy { findViewById<ImageView>(R.id.contrastIcon) }
    private val brightnessLabel by lazy { findViewById<TextView>(R.id.brightnessLabel) }
    private val brightnessIcon by lazy { findViewById<ImageView>(R.id.brightnessIcon) }
    private val saveLabel by lazy { findViewById<TextView>(R.id.saveLabel) }
    private val saveIcon by lazy { findViewById<ImageView>(R.id.saveIcon) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_crop)

        // One helper per activity instance. Every database read and write in onOptionsItemSelected
        // goes through it.
        repository = DatabaseHelper(this)

        // The image is loaded and the filter and tool clicks are wired only when a "path" extra is
        // present. Without it bmp stays uninitialised, and any later read of currentBitmap throws.
        if (intent.hasExtra("path")) {
            val imagePath = intent.getStringExtra("path")
            imageFile =  File(imagePath)
            ImageCropper().listener = this
            bmp = BitmapFactory.decodeFile(imagePath)
            previewImage.setImageBitmap(currentBitmap)
            // Each thumbnail runs its filter over the full-size bitmap. The indices 0, 1, 9, 15
            // and 16 are the same ones the matching filter clicks use below, so a thumbnail
            // previews exactly what its tap produces.
            originalThumb.setImageBitmap(applyFilter(currentBitmap, 0)!!)
            grayThumb.setImageBitmap(applyFilter(currentBitmap, 1)!!)
            blockThumb.setImageBitmap(applyFilter(currentBitmap, 9)!!)
            blurThumb.setImageBitmap(applyFilter(currentBitmap, 15)!!)
            glowThumb.setImageBitmap(applyFilter(currentBitmap, 16)!!)

            findViewById<View>(R.id.contrastSeekBar).setOnClickListener(this)
            // All of these views share onClick, which tells them apart by view id.
            findViewById<View>(R.id.smart).setOnClickListener(this)
            findViewById<View>(R.id.changecolor).setOnClickListener(this)
            findViewById<View>(R.id.brightness).setOnClickListener(this)
            findViewById<View>(R.id.smartSeekBar).setOnClickListener(this)
            findViewById<View>(R.id.originalFilter).setOnClickListener(this)
            findViewById<View>(R.id.blockFilter).setOnClickListener(this)
            findViewById<View>(R.id.grayFilter).setOnClickListener(this)
            findViewById<View>(R.id.blurFilter).setOnClickListener(this)
            findViewById<View>(R.id.glowFilter).setOnClickListener(this)
        }

        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

        // Laid out horizontally so the filter list scrolls sideways.
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        val recyclerView = findViewById<RecyclerView>(R.id.filterRV)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = filterAdapter


        // Progress 1 is the identity multiplier, so the bar starts with no contrast change.
        contrastSeekBar.max = 10
        contrastSeekBar.progress = 1
        if(brightnessSeekBar.progress < 0) brightnessSeekBar.setProgress(0);
        contrastSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Only records the value. The render waits for the finger to lift, so a drag queues
            // one render instead of one per step.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                contrastScale = progress
            }


            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Example trace with contrast 2 and brightness 30: a red value of 100 becomes
                // 100*2+30 = 230, and 120 becomes 270, which the colour matrix clamps to 255.
                GlobalScope.launch(renders) {
                    applyColorMatrix(filteredBitmap ?: currentBitmap, contrastScale.toFloat(), brightnessOffset.toFloat() )
                }
            }
        })

        // Progress starts at 0, the neutral offset, so the preview opens unchanged.
        brightnessSeekBar.max = 255
        brightnessSeekBar.progress = 0
        if(brightnessSeekBar.progress < -255) brightnessSeekBar.setProgress(-255);

        brightnessSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Log.i("testseekbar", fromUser.toString())
                // Programmatic setProgress calls also land here, which is how the reset in onClick
                // zeroes this field.
                brightnessOffset = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Uses the current contrastScale too, so a brightness release also reapplies the
                // contrast last set.
                GlobalScope.launch(renders) {
                    applyColorMatrix(filteredBitmap ?: currentBitmap, contrastScale.toFloat(), brightnessOffset.toFloat() )
                }
            }
        })
    }

    override fun onPathChanged(path: String) {}

    override fun onCropResult(result: CropResult) {}

    // Greys out all tool labels and icons, then highlights the active tool and shows its panel
    private fun updateSelectionColors() {

        // Both panels are hidden before any branch runs. At most one is then shown again, so the
        // two panels never appear together.
        contrastPanel.visibility = View.GONE
        brightnessPanel.visibility = View.GONE

        // Every label and icon is greyed first, and only the branch taken below repaints its own
        // pair black.
        contrastLabel.setTextColor(resources.getColor(R.color.unSelectedItem))
        contrastIcon.setColorFilter(
            ContextCompat.getColor(this@ImageEdit, R.color.unSelectedItem),
            PorterDuff.Mode.SRC_IN
        )
        brightnessLabel.setTextColor(resources.getColor(R.color.unSelectedItem))
        brightnessIcon.setColorFilter(
            ContextCompat.getColor(this@ImageEdit, R.color.unSelectedItem),
            PorterDuff.Mode.SRC_IN
        )
        saveLabel.setTextColor(resources.getColor(R.color.unSelectedItem))
        saveIcon.setColorFilter(
            ContextCompat.getColor(this@ImageEdit, R.color.unSelectedItem),
            PorterDuff.Mode.SRC_IN
        )

        if (isBrightnessMode) {
            brightnessPanel.visibility = View.VISIBLE
            brightnessLabel.setTextColor(resources.getColor(R.color.black))
            brightnessIcon.setColorFilter(
                ContextCompat.getColor(this@ImageEdit, R.color.black),
                PorterDuff.Mode.SRC_IN
            )
            isBrightnessMode = !isContrastMode
        }else if (isSaveMode) {
            contrastPanel.visibility = View.VISIBLE
            contrastLabel.setTextColor(resources.getColor(R.color.black))
            contrastIcon.setColorFilter(
                ContextCompat.getColor(this@ImageEdit, R.color.black),
                PorterDuff.Mode.SRC_IN
            )
            isSaveMode = !isContrastMode
        } else {
            if (isContrastMode) {
                isContrastMode = !isContrastMode
            }
        }
    }

    override fun onClick(view: View?) {
        // The !! throws if a null view is passed. Ids with no branch below are ignored.
        when (view!!.id) {

            R.id.brightness -> {
                isBrightnessMode = true
                isContrastMode = false
                isSaveMode = false
                updateSelectionColors()
            }

            R.id.changecolor -> {
                // A fresh dialog is built on every tap. setCancelable(false) means only its two
                // buttons can close it.
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(false)
                // A transparent window background lets the custom layout's own shape show.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setContentView(R.layout.dialog_custom_colorpicker)

                // One mutable Ref box is handed to both the colour listener and the choose
                // button's listener, so each can see what the other stores in it.
                val finalColor: Ref.ObjectRef<Any?> = Ref.ObjectRef<Any?>()
                val btn_cancel = dialog.findViewById<View>(R.id.btnCancel) as TextView
                val btn_choose = dialog.findViewById<View>(R.id.btnChoose) as TextView
                val colorPickerView = dialog.findViewById<ColorPickerView>(R.id.colorPickerView)
                colorPickerView.setColorListener(ColorSelectedListener(this, finalColor))

                btn_cancel.setOnClickListener(DismissDialogClickListener(dialog, 1))

                btn_choose.setOnClickListener(
                    CreateFolderClickListener(this, finalColor, dialog)
                )

                dialog.show()
            }

            R.id.originalFilter -> {
                // Every filter case filters the decoded bitmap rather than filteredBitmap, so
                // filters replace each other instead of stacking. The bars keep their positions,
                // and the next release reapplies them on the new filter.
                filteredBitmap = applyFilter(currentBitmap, 0)!!
                previewImage.setImageBitmap(filteredBitmap)
                imageFile =
                    saveBitmap(
                        this,
                        filteredBitmap!!,
                        SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + ".png"
                    )
            }

            R.id.grayFilter -> {
                filteredBitmap = applyFilter(currentBitmap, 1)!!
                previewImage.setImageBitmap(filteredBitmap)
                imageFile =
                    saveBitmap(
                        this,
                        filteredBitmap!!,
                        SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + ".png"
                    )
            }

            R.id.blockFilter -> {
                filteredBitmap = applyFilter(currentBitmap, 9)!!
                previewImage.setImageBitmap(filteredBitmap)
                imageFile =
                    saveBitmap(
                        this,
                        filteredBitmap!!,
                        SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + ".png"
                    )
            }

            R.id.blurFilter -> {
                filteredBitmap = applyFilter(currentBitmap, 15)!!
                previewImage.setImageBitmap(filteredBitmap)
                imageFile =
                    saveBitmap(
                        this,
                        filteredBitmap!!,
                        SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + ".png"
                    )
            }

            R.id.glowFilter -> {
                filteredBitmap = applyFilter(currentBitmap, 16)!!
                previewImage.setImageBitmap(filteredBitmap)
                imageFile =
                    saveBitmap(
                        this,
                        filteredBitmap!!,
                        SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + ".png"
                    )
            }

            // Sets only the save flag. updateSelectionColors then shows the contrast panel in its
            // save branch.
            R.id.smartSeekBar -> {
                isContrastMode = false
                isBrightnessMode = false
                isSaveMode = true
                updateSelectionColors()
            }

            // The matrix reset runs after any earlier slider render, so it sets the preview last.
            R.id.smart -> {
                // Restores the original colors and resets both seek bars
                GlobalScope.launch(renders) {
                    // Renders from the unfiltered bitmap, so the preview also drops the chosen
                    // filter. filteredBitmap stays set, so the next slider release renders on that
                    // filter again.
                    applyColorMatrix(currentBitmap, 1f, 0f )
                }
                // These setProgress calls run the bars' onProgressChanged, resetting
                // brightnessOffset to 0 and contrastScale to 1. No touch stop fires, so they queue
                // no extra render.
                brightnessSeekBar.setProgress(0)
                contrastSeekBar.setProgress(1)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the check item is handled here. Every path through it ends in finish().
        if (item.itemId == R.id.check_button) {

            // The count of temp pages is used only when no "id" extra is present, to number the
            // new page.
            var tempPages = repository!!.tempPages

            if (intent.hasExtra("id")) {
                // Falls back to 0 when the extra holds no int.
                val id = intent.getIntExtra("id", 0)

                // "old" updates an existing page's file name and returns with the folder id when
                // one was passed. "new" updates a temp page. Neither extra inserts a new page.
                if (intent.hasExtra("old")) {
                    repository!!.updatePageFileName(id, imageFile.toString())
                    val intent = Intent(this, DocumentsImages::class.java)
                    if (this.intent.hasExtra("folderId")){
                        val folderId = this.intent.getIntExtra("folderId", 0)
                        intent.putExtra("id", folderId)
                    }
                    intent.putExtra("old", "old")
                    // CLEAR_TOP reuses a DocumentsImages already on the stack and drops the
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else if (intent.hasExtra("new")) {
                    repository!!.updateTempPageFileName(id, imageFile.toString())
                    val intent = Intent(this, DocumentsImages::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    // The stored name uses yyyyMMdd, so every page inserted on the same day gets
                    // the same name. imageFile!! throws if no file was ever set.
                    repository!!.insertPage(
                        imageFile!!.absolutePath,
                        id.toString(),
                        "${SimpleDateFormat(
                            "yyyyMMdd",
                            Locale.US
                        ).format(
                            Date()
                        )}.png",
                        "1"
                    )
                    val intent = Intent(this, DocumentsImages::class.java)
                    if (this.intent.hasExtra("id")) {
                        intent.putExtra("id", id)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }

            } else {

                // Next number after the existing temp pages. With 3 temp pages the new one is
                // numbered 4.
                val pageId = (tempPages.size + 1)

                repository!!.insertTempPage(
                    imageFile!!.absolutePath,
                    "${SimpleDateFormat(
                        "yyyyMM_dd-HHmmss",
                        Locale.US
                    ).format(
                        Date()
                    )}",
                    pageId.toString()
                )


                val intent = Intent(this, DocumentsImages::class.java)
                if (this.intent.hasExtra("id")) {
                    // This branch passes the id as a String, while the insert branch above passes
                    // it as an Int.
                    intent.putExtra("id", this.intent.getIntExtra("id", 0).toString())

                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            finish()
        }
        // Returns true whatever the superclass returns, so every menu item counts as handled.
        super.onOptionsItemSelected(item)
        return true
    }

    // Scales the RGB channels by contrast and shifts them by brightness
    suspend fun applyColorMatrix(bmp: Bitmap, contrast: Float, brightness: Float) {
        // A row-major 4x5 colour matrix. Rows 1 to 3 multiply R, G and B by contrast and add
        // brightness in the fifth column, and row 4 keeps alpha unchanged. With contrast 1 and
        // brightness 0 it is the identity matrix.
        val colorMatrix =
            ColorMatrix(floatArrayOf(contrast, 0f, 0f, 0f, brightness,
                0f, contrast, 0f, 0f, brightness,
                0f, 0f, contrast, 0f, brightness,
                0f, 0f, 0f, 1f, 0f))

        // A new bitmap of the same size and config is the draw target, so the source is never
        // modified. Every adjustment therefore starts again from the filtered picture (or the
        // original) rather than stacking on the previous one.
        val adjustedBitmap: Bitmap = Bitmap.createBitmap(bmp.width, bmp.height, bmp.config)
        val canvas = Canvas(adjustedBitmap)

        val paint = Paint()
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)

        // Drawn at the origin onto a bitmap of the same size, so the filtered copy covers every
        // pixel.
        canvas.drawBitmap(bmp, 0f, 0f, paint)

        // This runs from a GlobalScope coroutine off the main thread, so the ImageView update has
        // to be posted back to the UI thread. The adjusted picture is saved, as a filter's is, so
        // the check button keeps it.
        runOnUiThread {
            previewImage.setImageBitmap(adjustedBitmap)
            imageFile = saveBitmap(this, adjustedBitmap, SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + ".png")
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_document_edit, menu)

        // Throws if the menu is null. Every inflated item gets its title wrapped in a span that
        // paints the full text white.
        val size = menu!!.size()
        for (i in 0 until size) {
            val item = menu.getItem(i)
            val spanString = SpannableString(menu.getItem(i).title.toString())
            val end = spanString.length
            spanString.setSpan(ForegroundColorSpan(Color.WHITE), 0, end, 0)
            item.title = spanString
        }

        return super.onCreateOptionsMenu(menu)

    }

    // Applies the filter chosen by index; 0 and unknown indices return the source unchanged
    private fun applyFilter(source: Bitmap, filterIndex: Int): Bitmap? {

        // Only indices 0, 1, 9, 15 and 16 are passed within this class. Every case except 0 and
        // the fallback returns what the library produces for that filter.
        return when (filterIndex) {
            0 -> source

            1 -> {
                ImageFilter.applyFilter(
                    source,
                    ImageFilter.Filter.GRAY
                )
            }

            2 -> {
                ImageFilter.applyFilter(
                    source,
                    ImageFilter.Filter.RELIEF
                )
            }

            3 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.AVERAGE_BLUR, 9
                )
            }

            4 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.OIL, 10
                )
            }

            5 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.NEON, 200, 50, 100
                )
            }

            6 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.PIXELATE, 9
                )
            }

            7 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.TV
                )
            }

            8 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.INVERT
                )
            }

            9 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.BLOCK
                )
            }

            10 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.OLD
                )
            }

            11 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.SHARPEN
                )
            }

            // Light is centred on the image, with a radius of half the shorter side. For 800x600
            // that is centre (400, 300) and radius 300.
            12 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.LIGHT,
                    source.width / 2,
                    source.height / 2,
                    Math.min(source.width / 2, source.height / 2)
                )
            }

            13 -> {
                // Integer arithmetic runs before the conversion. For a width of 1001: 1001/2 =
                // 500, 500*95 = 47500, and 47500/100 = 475, giving 475.0.
                val center = (source.getWidth() / 2 * 95 / 100).toDouble()
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.LOMO,
                    center
                )
            }

            14 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.HDR
                )
            }

            15 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.GAUSSIAN_BLUR, 1.2
                )
            }

            16 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.SOFT_GLOW, 0.6
                )
            }

            17 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.SKETCH
                )
            }

            18 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.MOTION_BLUR, 5, 1
                )
            }

            19 -> {
                ImageFilter.applyFilter(
                    source, ImageFilter.Filter.GOTHAM
                )
            }

            else -> source
        }
    }

    /**
     * Reads the lateinit bmp, so it throws until onCreate has decoded an image.
     */
    private val currentBitmap: Bitmap
        get() = bmp

    companion object {
        /**
         * Neutral brightness offset, matching the brightness bar's starting progress.
         */
        const val DEFAULT_VALUE = 0
    }
}
