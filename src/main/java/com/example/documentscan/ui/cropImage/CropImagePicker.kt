package com.example.documentscan.ui.cropImage

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.telriro.permissions.PermissionRequester
import com.telriro.premiumhelper.PremiumHelper
import j2.copyUriToTempFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A new page for [activity]: mode 1 takes a photo into a cache file (behind the camera
 * permission), any other mode opens a gallery chooser; the picture then goes to CropImage.
 * Created while the activity is constructed, since it registers activity result launchers.
 */
class CropImagePicker(private val activity: AppCompatActivity) {
    /**
     * This is set only in camera mode, before the launch. The camera result reads it because the
     * capture intent writes to this Uri rather than returning one.
     */
    private var imageUri: Uri? = null

    /**
     * The result is used only when a Uri was prepared. A cancelled capture opens nothing.
     */
    private val cameraLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == AppCompatActivity.RESULT_OK && imageUri != null) openCrop(activity, imageUri!!)
    }

    /**
     * A cancelled chooser, or a result that carries no Uri, opens nothing.
     */
    private val galleryLauncher = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == AppCompatActivity.RESULT_OK) result.data?.data?.let { openCrop(activity, it) }
    }

    private val permissionRequester = PermissionRequester(activity)

    fun pick(mode: Int) {
        // Returning from the camera or gallery app should not be handled as a new app start.
        PremiumHelper.getInstance().ignoreNextAppStart()
        if (mode == 1) {
            // The name carries the current time to the second, so two photos taken in the same
            // second get the same file.
            val photoFile = File(activity.cacheDir, SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + "img.jpg")
            imageUri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", photoFile)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // Without the permission, the launch waits for the grant. A denial launches nothing.
            if (!permissionRequester.hasPermission()) {
                permissionRequester.onGranted { cameraLauncher.launch(intent) }.request()
                return
            }
            cameraLauncher.launch(intent)
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            galleryLauncher.launch(Intent.createChooser(intent, "Select Picture"))
        }
    }

    companion object {
        /** CropImage reads a content Uri; an image given as a file is copied and served as one. */
        fun openCrop(activity: Activity, uri: Uri) {
            // Content Uris pass through unchanged. Any other scheme is first copied into a
            // temporary file that the provider serves.
            val contentUri = if (uri.scheme == ContentResolver.SCHEME_CONTENT) uri
            else FileProvider.getUriForFile(activity, "${activity.packageName}.provider", copyUriToTempFile(activity, uri))
            activity.startActivity(Intent(activity, CropImage::class.java).putExtra("imagepath", contentUri.toString()))
        }
    }
}
