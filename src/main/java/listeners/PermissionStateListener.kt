/*
 * Reports the outcome of a Dexter permission check through resultLiveData, with a body that
 * matches PermissionLiveDataListener line for line. Full grant gives true. Any permanent denial
 * gives false plus a dialog: its positive button is handled by PositiveGrantListener and its
 * negative button does nothing. Any other outcome leaves the value untouched and fires no
 * observer.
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

class PermissionStateListener(val resultLiveData: MutableLiveData<Boolean>, val context: Context):
    MultiplePermissionsListener {

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>,
        token: PermissionToken
    ) {
        // The request goes on at once, with no rationale shown.
        token.continuePermissionRequest()
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        if (report.areAllPermissionsGranted()) {
            resultLiveData.value = true
        }
        // A report cannot be both fully granted and permanently denied, so at most one value is
        // set per check.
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
