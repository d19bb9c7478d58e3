package app.lifecycle

import android.app.Activity
import android.app.Application

class ActivityUnregisterAction(
    owner: RelaunchOwner,
    val helper: PremiumRelaunchManager,
    val resetOnExit: Boolean
) : (Activity, Application.ActivityLifecycleCallbacks) -> Unit {

    override fun invoke(activity: Activity, callbacks: Application.ActivityLifecycleCallbacks) {
        // The callbacks stay registered until a ResettableActivity appears. resetOnExit sets the
        // shared flag on every call.
        if (activity is ResettableActivity) {
            activity.reset()
            helper.activity.unregisterActivityLifecycleCallbacks(callbacks)
        }

        if (resetOnExit) {
            PremiumRelaunchManager.reset = true
        }
    }
}
