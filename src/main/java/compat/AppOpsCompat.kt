package compat

import android.app.AppOpsManager
import android.content.Context
import androidx.core.app.AppOpsManagerCompat

/** App op helpers that take the manager itself (androidx keeps its own versions package-private). */
object AppOpsCompat {
    fun permissionToOp(permission: String): String? = AppOpsManagerCompat.permissionToOp(permission)

    fun <T> getSystemService(context: Context, serviceClass: Class<T>): T? = context.getSystemService(serviceClass)

    /**
     * The manager must not be null. A null one throws here instead of returning a mode.
     */
    fun noteProxyOpNoThrow(manager: AppOpsManager?, op: String, proxiedPackageName: String?): Int =
        manager!!.noteProxyOpNoThrow(op, proxiedPackageName)
}
