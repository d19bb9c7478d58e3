/*
 * Shows the picture named by the URI string in the "imagepath" intent extra in a CropImageView and
 * hands the save, cancel and reset buttons to listener objects. onCreate decodes the bitmap, gives
 * it to the view, writes it to a timestamped PNG and wraps that file in a FileProvider URI. The
 * listeners get the activity and can read its public fields and getters.
 */
package com.example.documentscan.ui.cropImage

import listeners.SaveClickListener
import listeners.CancelClickListener
import app.lifecycle.ResetClickListener
import base.BaseActivity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.example.documentscan.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import viewmodel.CropViewModel
import j2.saveBitmap
import me.pqpo.smartcropperlib.view.CropImageView

/**
 * Activity to crop an image
 */
class CropImage : BaseActivity() {

    /**
     * cropImageView delegates to this public Lazy, so the view is looked up once, on first access,
     * which must come after setContentView.
     */
    val cropImageViewLazy = lazy { findViewById<CropImageView>(R.id.cropImageView) }
    private val cropImageView: CropImageView by cropImageViewLazy
    private val saveButton: View by lazy { findViewById(R.id.saveButton) }
    /**
     * Without the JvmName, this property's getter would clash on the JVM with the explicit
     * getRightButton() below.
     */
    @get:JvmName("rightButtonView") private val rightButton: View by lazy { findViewById(R.id.rightButton) }
    private val cancelButton: View by lazy { findViewById(R.id.cancelButton) }
    private val resetButton: View by lazy { findViewById(R.id.resetButton) }
    /**
     * Reading it, including through getBitmap2, throws UninitializedPropertyAccessException when
     * the extra was missing.
     */
    lateinit var bitmap: Bitmap
    var imagePath: String? = null
    var imageUri: Uri? = null
    fun getBitmap2(): Bitmap {
        return bitmap
    }

    fun progressView(): View = findViewById(R.id.progressView)

    fun getRightButton(): View {
        return rightButton
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = ViewModelProvider(this)[CropViewModel::class.java]

        setContentView(R.layout.activity_crop_image)

        // Without the "imagepath" extra, bitmap stays uninitialized; only the toast shows.
        if (intent.hasExtra("imagepath")) {
            imagePath = intent.getStringExtra("imagepath")
            bitmap = MediaStore.Images.Media.getBitmap(
                contentResolver,
                Uri.parse(imagePath!!)
            )
            cropImageView.setImageToCrop(getBitmap2())
            // The name is a yyyyMM_dd-HHmmss stamp plus "img.png", so saves within the same second
            // produce the same name.
            imagePath = saveBitmap(
                this@CropImage, getBitmap2(),
                SimpleDateFormat(
                    "yyyyMM_dd-HHmmss",
                    Locale.US
                ).format(Date()) + "img.png"
            ).toString()

            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws. imageUri keeps pointing at this first copy even after imagePath is replaced
            // below.
            imageUri = FileProvider.getUriForFile(
                this@CropImage, this@CropImage.packageName + ".provider", File(
                    imagePath!!
                )
            )
        } else {
            Toast.makeText(this, R.string.cannot_find_pic, Toast.LENGTH_SHORT)
                .show()
        }

        // Saves a second copy and replaces imagePath with that file's path (only when there is a
        // bitmap).
        if (intent.hasExtra("imagepath")) imagePath = saveBitmap(
            this@CropImage, getBitmap2(), SimpleDateFormat(
                "yyyyMM_dd-HHmmss",
                Locale.US
            ).format(Date()) + "img.png"
        ).toString()

        // These listeners are attached even without a bitmap, so a click can reach them while
        // bitmap is uninitialized.
        saveButton.setOnClickListener(SaveClickListener(this, 2))
        cancelButton.setOnClickListener(CancelClickListener(this, 2))
        resetButton.setOnClickListener(ResetClickListener(this, 1))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item is reported as handled; only the cancel item also closes the activity.
        if (item.itemId == R.id.cancel) finish()
        super.onOptionsItemSelected(item)
        return true
    }

    companion object {
        const val NO_REQUEST: Int = 0
    }
}
