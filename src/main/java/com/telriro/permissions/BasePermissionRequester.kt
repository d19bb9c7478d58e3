package com.telriro.permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

/**
 * A permission request bound to its host activity; subclasses register their launcher while the
 * activity is being constructed.
 */
abstract class BasePermissionRequester(val activity: AppCompatActivity) {
    /**
     * Star-typed, so the base holds any subclass's launcher whatever its input type.
     */
    abstract val launcher: ActivityResultLauncher<*>
}
