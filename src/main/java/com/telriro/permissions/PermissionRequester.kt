package com.telriro.permissions

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Lifecycle
import util.PermissionUtils

/**
 * Asks for the camera permission through the activity result API and reports granted, denied, or
 * permanently denied (no longer asked by the system) through the callbacks set below.
 */
class PermissionRequester(activity: AppCompatActivity) : BasePermissionRequester(activity) {

    val permission = Manifest.permission.CAMERA

    /**
     * Each setter replaces the earlier callback. A callback left unset is simply skipped.
     */
    private var onGranted: ((PermissionRequester) -> Unit)? = null
    private var onDenied: ((PermissionRequester) -> Unit)? = null
    private var onPermanentlyDenied: ((PermissionRequester, Boolean) -> Unit)? = null

    /** True when the permission was already permanently denied before the current request. */
    private var deniedBefore = false

    /** The host activity as a context. */
    val c: Context
        get() = activity

    private val requestLauncher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            when {
                granted -> onGranted?.invoke(this)
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> onDenied?.invoke(this)
                else -> onPermanentlyDenied?.invoke(this, deniedBefore)
            }
        }

    override val launcher: ActivityResultLauncher<*>
        get() = requestLauncher

    fun onGranted(action: (PermissionRequester) -> Unit): PermissionRequester = apply { onGranted = action }

    fun onDenied(action: (PermissionRequester) -> Unit): PermissionRequester = apply { onDenied = action }

    /** The flag is true when the system no longer showed its dialog for this request. */
    fun onPermanentlyDenied(action: (PermissionRequester, Boolean) -> Unit): PermissionRequester =
        apply { onPermanentlyDenied = action }

    fun hasPermission(): Boolean = PermissionUtils.hasPermission(activity, permission)

    fun request() {
        // A destroyed or finishing host gets no callback at all.
        if (activity.lifecycle.currentState == Lifecycle.State.DESTROYED || activity.isFinishing) return
        // Already granted: the callback runs at once and no dialog is launched.
        if (hasPermission()) {
            onGranted?.invoke(this)
            return
        }
        // Read before this request is recorded below, so it reflects earlier requests only.
        deniedBefore = PermissionUtils.wasRequested(activity, permission) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        // Recorded before the launch, so the next request can tell a prior refusal from a first
        // ask.
        PermissionUtils.onPermissionsRequested(activity, arrayOf(permission))
        requestLauncher.launch(permission)
    }
}
