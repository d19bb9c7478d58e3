package compat

import android.app.AppOpsManager
import android.content.Context

/** The API 29 app op checks: a missing manager counts as an ignored op. */
object AppOpsCompatApi29 {
    fun getSystemService(context: Context): AppOpsManager? = context.getSystemService(AppOpsManager::class.java)

    /**
     * A missing manager yields MODE_IGNORED, so callers never read it as allowed.
     */
    fun checkOpNoThrow(manager: AppOpsManager?, op: String, uid: Int, packageName: String): Int =
        manager?.checkOpNoThrow(op, uid, packageName) ?: AppOpsManager.MODE_IGNORED

    fun getOpPackageName(context: Context): String = context.opPackageName
}
