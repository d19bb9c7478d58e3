/*
 * Turns a Dexter multi-permission result into a Boolean on resultLiveData. It sets true when every
 * requested permission is granted. It sets false when any permission is permanently denied and
 * also shows an alert that offers the app settings. If a permission is denied but not permanently,
 * no value is set and observers are not called.
 */
package listeners

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import permissions.PositiveGrantListener
import utils.NoOpClickListener

class PermissionLiveDataListener(val resultLiveData: MutableLiveData<Boolean>, val context: Context):
    MultiplePermissionsListener {
    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken
    ) {
        // Continues the request without showing the user any rationale.
        token.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            // Assigning value uses the main-thread setter, so this callback must arrive on the
            // main thread, as it does with onSameThread from a main-thread caller.
            resultLiveData.value = true
        }
        if (report.isAnyPermissionPermanentlyDenied) {
            resultLiveData.value = false
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Need Permissions")
            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
            builder.setPositiveButton("GO TO SETTINGS", PositiveGrantListener(context))
            builder.setNegativeButton("Cancel", NoOpClickListener())
            builder.show()
        }
    }

}
