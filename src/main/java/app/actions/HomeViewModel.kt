/*
 * Requests image-reading permission through Dexter and reports the result as LiveData<Boolean>:
 * READ_MEDIA_IMAGES from API 33 (TIRAMISU), read and write external storage below it. Two
 * listeners share the same logic: they set true on a full grant, or set false and show a settings
 * dialog on a permanent denial. The view model also saves the text editor's HTML to Downloads and
 * shares single URIs.
 */
package app.actions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.karumi.dexter.Dexter
import com.karumi.dexter.DexterBuilder
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import utils.NoOpClickListener

class HomeViewModel : ViewModel() {

    init {
        MutableLiveData<String>().value = "This is home Activity"
    }

    /**
     * Each call makes a new LiveData, so each observer sees only its own request; the value
     * arrives later from the listener.
     */
    fun checkStoragePermission(context: Context): LiveData<Boolean> {
        val result: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
        val builder: DexterBuilder.MultiPermissionListener
        val listener: MultiplePermissionsListener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder =
                Dexter.withContext(context).withPermissions(
                    android.Manifest.permission.READ_MEDIA_IMAGES)
            listener = MediaPermissionListener(result, context)
        } else {
            builder =
                Dexter.withContext(context).withPermissions(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            listener = StoragePermissionListener(result, context)
        }
        // onSameThread makes Dexter call the listener on the calling thread; when that is the main
        // thread, result.value can be set directly, as LiveData.setValue requires.
        builder.withListener(listener).onSameThread().check()
        return result
    }

    private class StoragePermissionListener(
        private val result: MutableLiveData<Boolean>,
        private val context: Context
    ) : MultiplePermissionsListener {
        /**
         * Grant and permanent denial are tested separately: a full grant sets true, any permanent
         * denial sets false and opens the settings dialog, and a plain denial sets nothing.
         */
        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
            if (report.areAllPermissionsGranted()) {
                result.value = true
            }
            if (report.isAnyPermissionPermanentlyDenied) {
                // permission is denied
                result.value = false
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Need Permissions")
                builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                builder.setPositiveButton("GO TO SETTINGS", permissions.PositiveGrantListener(context))
                builder.setNegativeButton("Cancel", NoOpClickListener())
                builder.show()
            }
        }

        override fun onPermissionRationaleShouldBeShown(
            permissions: MutableList<PermissionRequest>,
            token: PermissionToken,
        ) {
            // Continues the request without a custom rationale, so the system prompt is shown
            // again.
            token.continuePermissionRequest()
        }
    }

    private class MediaPermissionListener(
        private val result: MutableLiveData<Boolean>,
        private val context: Context
    ) : MultiplePermissionsListener {
        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
            if (report.areAllPermissionsGranted()) {
                result.value = true
            }
            if (report.isAnyPermissionPermanentlyDenied()) {
                // permission is denied
                result.value = false
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Need Permissions")
                builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                builder.setPositiveButton("GO TO SETTINGS", permissions.PositiveGrantListener(context))
                builder.setNegativeButton("Cancel", NoOpClickListener())
                builder.show()
            }
        }

        override fun onPermissionRationaleShouldBeShown(
            permissions: MutableList<PermissionRequest>,
            token: PermissionToken,
        ) {
            token.continuePermissionRequest()
        }
    }

    /**
     * Copies the editor's document (TextFormate, its HTML) to the Downloads folder; the value is
     * the saved path, or the error text when the copy fails.
     */
    fun downloadDocument(context: Context): LiveData<String> {
        // The cache file is named by the current time to the second in Locale.US, so two saves
        // within one second reuse the same file.
        val file = java.io.File(context.cacheDir, java.text.SimpleDateFormat("yyyyMM_dd-HHmmss", java.util.Locale.US).format(java.util.Date()) + ".html")
        // The context has to be a TextFormate or the cast throws; null editor HTML writes an empty
        // file.
        file.writeText((context as com.example.documentscan.ui.textFormate.TextFormate).editor!!.html ?: "")
        // When copyToDownloads returns null, the an_error_occurred string becomes the value
        // instead; the LiveData holds its value from creation, so observers get it at once.
        return MutableLiveData(j2.copyToDownloads(context, constants.AppPaths.fileName, file)
            ?: context.getString(com.example.documentscan.R.string.an_error_occurred))
    }

    companion object {
        fun shareFile(context: Context, uri: Uri?) {
            try {
                val sendIntent: Intent? = Intent()
                sendIntent!!.setAction(Intent.ACTION_SEND)
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                sendIntent.setType("*/*")
                sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                com.telriro.premiumhelper.PremiumHelper.getInstance().ignoreNextAppStart()
                context.startActivity(sendIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
