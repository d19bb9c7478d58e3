package app.lifecycle

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxDebuggerActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.isHeavyweight
import logging.TimberLog

class PremiumActivityCheck(
    val helper: PremiumRelaunchManager
) : (Activity, Application.ActivityLifecycleCallbacks) -> Unit {

    /**
     * Only a heavyweight AppCompatActivity gets the first-resume work. Every other activity is
     * passed to dropEverything instead.
     */
    override fun invoke(activity: Activity, callbacks: Application.ActivityLifecycleCallbacks) {
        val isHeavyWeight = activity.isHeavyweight()
        if (isHeavyWeight) {
            if (activity is AppCompatActivity) {
                helper.onFirstResume(activity)
            } else {
                helper.dropEverything(activity)
                // MaxDebuggerActivity is exempt from the AppCompatActivity error. Otherwise debug
                // builds throw and release builds only log.
                if (activity !is MaxDebuggerActivity) {
                    val message = "Please use AppCompatActivity for ${activity::class.java.name}"
                    if (PremiumHelper.getInstance().isDebugMode()) {
                        throw IllegalStateException(message)
                    }
                    TimberLog.e(message)
                }
            }
        } else {
            helper.dropEverything(activity)
        }
        // The callbacks are removed after the first activity, whichever branch ran.
        helper.activity.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
