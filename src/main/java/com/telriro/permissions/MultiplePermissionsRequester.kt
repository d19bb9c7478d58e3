/*
 * Requests a set of runtime permissions through the Activity Result API and reports the outcome
 * through three optional callbacks. The launcher is registered while the object is constructed, so
 * the requester has to be created before the host activity starts. A lifecycle callback registered
 * on the application reacts to the host's destruction: it sets destroyed, unregisters itself and
 * unregisters the launcher. After that, requestPermissions does nothing. Otherwise it calls
 * onGranted at once when every permission is already held, or launches a request for only the
 * missing ones.
 */
package com.telriro.permissions

import android.app.Activity

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import com.telriro.premiumhelper.util.ActivityLifecycleFilter

import logging.Logger

import util.PermissionUtils

class MultiplePermissionsRequester(
    activity: AppCompatActivity, val permissions: Array<String>
) : BasePermissionRequester(activity)
{
    var onGranted: ((MultiplePermissionsRequester) -> Unit)? = null
    var onDenied: ((MultiplePermissionsRequester, Map<String, Boolean>) -> Unit)? = null
    var onPermissionsResult: ((MultiplePermissionsRequester, Map<String, Boolean>, all: Boolean) -> Unit)? =
        null

    val requestLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            // A cancelled request gives an empty map, which grants nothing.
            val all = map.isNotEmpty() && map.all { (_, isGranted) -> isGranted }
            // The map holds only the permissions that were launched, not every entry of
            // permissions; onPermissionsResult always runs after onGranted or onDenied.
            if (all) onGranted?.invoke(this)
            else onDenied?.invoke(this, map)
            onPermissionsResult?.invoke(this, map, all)
        }

    var destroyed = false

    val lifecycleCallbacks: ActivityLifecycleFilter? =
        ActivityLifecycleFilter(activity.javaClass, object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityDestroyed(activity: Activity) {
                // Reads the property that holds this very callback object so that it can
                // unregister it; the elvis only satisfies the nullable declared type.
                val callback = lifecycleCallbacks ?: return
                destroyed = true
                activity.application?.unregisterActivityLifecycleCallbacks(callback)
                requestLauncher.unregister()
            }
        })

    override val launcher: ActivityResultLauncher<*>
        get() = this.requestLauncher

    init {
        // Runs after every property initializer above, so lifecycleCallbacks is already set. A
        // null application only logs, and the launcher is then never unregistered.
        activity.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            ?: Logger.error("Initialization of MultiplePermissionsRequester should be done when host activity had already created")
    }

    fun hasAllPermissions(): Boolean {
        return permissions.all { permission ->
            PermissionUtils.hasPermission(activity, permission)
        }
    }

    fun requestPermissions() {
        // Once destroyed, the launcher is unregistered and could not be launched.
        if (destroyed || activity.isFinishing) return

        // This path skips onPermissionsResult, which only the launcher result calls.
        if (hasAllPermissions()) onGranted?.invoke(this)
        else {
            PermissionUtils.onPermissionsRequested(activity, permissions)
            // Example: with permissions A, B and C where A is held, only B and C are requested,
            // and the result map has two entries.
            requestLauncher.launch(permissions.filter { !PermissionUtils.hasPermission(activity, it) }.toTypedArray())
        }
    }
}
