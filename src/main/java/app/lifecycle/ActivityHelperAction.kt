package app.lifecycle

import android.app.Activity
import screens.ScreenActions

/**
 * A stateless singleton that passes each activity on to ScreenActions.handle.
 */
object ActivityHelperAction : (Activity) -> Unit {

    override fun invoke(activity: Activity) {
        ScreenActions.handle(activity)
    }

}
