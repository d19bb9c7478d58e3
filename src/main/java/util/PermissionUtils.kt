package util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.telriro.premiumhelper.PremiumHelper

/** Permission checks and the bookkeeping done before the system permission dialog is shown. */
object PermissionUtils {
    private const val PREFS_NAME = "permission_requests"

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Called right before the system dialog: the return from it is not an app start, and the
     * permissions are remembered as asked once.
     */
    fun onPermissionsRequested(activity: Activity, permissions: Array<String>) {
        // Set before the dialog, so coming back from it is not counted as an app start.
        PremiumHelper.getInstance().ignoreNextAppStart()
        val editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        // Records only that each permission was asked, never the answer.
        permissions.forEach { editor.putBoolean(it, true) }
        editor.apply()
    }

    /**
     * False for a permission never passed to onPermissionsRequested, and after app data is
     * cleared.
     */
    fun wasRequested(context: Context, permission: String): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(permission, false)
}
