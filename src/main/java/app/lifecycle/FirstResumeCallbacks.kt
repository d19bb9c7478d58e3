package app.lifecycle

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import com.telriro.premiumhelper.util.ActivityLifecycleListener
import kotlin.jvm.internal.Ref
import logging.TimberLog

/**
 * One-shot callbacks. They unregister themselves on the first resume, whatever kind of activity
 * resumes.
 */
class FirstResumeCallbacks(
    val helper: PremiumRelaunchManager,
    val callbacksRef: Ref.ObjectRef<ActivityLifecycleListener>
) : ActivityLifecycleCallbacksAdapter() {

    /**
     * This is set only when an activity is created without saved state, so an activity restored
     * from a bundle never triggers the first-resume work.
     */
    var freshStart = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            freshStart = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (freshStart) {
            if (activity is AppCompatActivity) {
                helper.onFirstResume(activity)
            } else {
                // Debug builds throw here. Release builds only log and skip the first-resume work.
                val message = "Please use AppCompatActivity for ${activity::class.java.name}"
                if (PremiumHelper.getInstance().isDebugMode()) {
                    throw IllegalStateException(message)
                }
                TimberLog.e(message)
            }
        }
        // This runs on every resume, even when freshStart is false, so the first resumed activity
        // always ends this listener.
        helper.activity.unregisterActivityLifecycleCallbacks(callbacksRef.element)
    }
}
