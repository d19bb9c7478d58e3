package screens

import android.app.Activity
import app.lifecycle.ResettableActivity

/** What a screen does when the premium flow is dropped for it: a resettable screen resets itself. */
object ScreenActions {
    fun handle(activity: Activity) {
        // Screens that are not resettable are left as they are.
        if (activity is ResettableActivity) {
            activity.reset()
        }
    }
}
