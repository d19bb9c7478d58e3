/*
 * Handles the Dexter camera permission result for TextFormate. When permission is granted, it
 * creates a timestamped cache path, exposes it through the app's FileProvider and launches the
 * camera to write there. When it is denied, a toast is shown.
 */
package textformat

import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.documentscan.R
import com.example.documentscan.ui.textFormate.TextFormate
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.telriro.premiumhelper.PremiumHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Camera permission outcome of TextFormate.pickImage(1): when granted, the photo is taken into a
 * cache file whose provider Uri is kept in cameraImageUri for the camera launcher.
 */
class CameraPermissionListener(val activity: TextFormate) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        // Only the path is formed here; the camera app writes the image into it.
        val photoFile = File(activity.cacheDir, SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(Date()) + "img.jpg")
        // The authority is the package name plus .provider, and it has to match the FileProvider
        // registered for the app.
        activity.cameraImageUri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", photoFile)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri)
        // Marks the return from the camera app as not being an app start for the premium helper.
        PremiumHelper.getInstance().ignoreNextAppStart()
        // cameraLauncher must be set before a grant arrives, or the !! throws.
        activity.cameraLauncher!!.launch(intent)
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
        Toast.makeText(activity, R.string.text_camera_permission_denied, Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
        // Goes straight on to the system request without showing a rationale of its own.
        token?.continuePermissionRequest()
    }
}
