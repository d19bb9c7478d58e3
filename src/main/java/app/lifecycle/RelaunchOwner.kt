package app.lifecycle

import android.app.Activity

/** Whoever decides whether the premium relaunch screen follows on a screen. */
interface RelaunchOwner {
    /**
     * force shows the relaunch screen even after a rate flow, but still never to a premium user.
     */
    fun handleRelaunch(force: Boolean, activity: Activity)
}
