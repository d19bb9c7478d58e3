// Stand-in for Play Core's component holder (not served): the process-wide component.
package com.google.android.play.core.appupdate

object AppUpdateComponentHolder {
    @JvmStatic
    var component: AppUpdateComponent? = null
}
