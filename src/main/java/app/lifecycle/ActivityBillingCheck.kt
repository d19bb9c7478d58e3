package app.lifecycle

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProxyBillingActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.isHeavyweight
import com.telriro.premiumhelper.ui.rate.ReviewHelper
import logging.TimberLog
import themes.ThemeResolver

class ActivityBillingCheck(
    val helper: PremiumRelaunchManager
) : (Activity, Application.ActivityLifecycleCallbacks) -> Unit {

    override fun invoke(activity: Activity, callbacks: Application.ActivityLifecycleCallbacks) {
        // A non-heavyweight activity gets no relaunch handling here, only the unregister check
        // below.
        if (activity.isHeavyweight()) {
            if (activity is AppCompatActivity) {
                // The review runs through runForActivity, and handleRelaunch(true) waits for the
                // review result.
                helper.runForActivity(activity) {
                    PremiumHelper.getInstance().reviewHelper.showReview(activity, ThemeResolver.resolveTheme(activity)) { rateResult ->
                        helper.wasRateFlowStarted = rateResult != ReviewHelper.ReviewType.NONE
                        helper.handleRelaunch(true, activity)
                    }
                }
            } else {
                // The relaunch is forced before the error, so it still happens when release builds
                // only log.
                helper.handleRelaunch(true, activity)
                val message = "Please use AppCompatActivity for ${activity::class.java.name}"
                if (PremiumHelper.getInstance().isDebugMode()) {
                    throw IllegalStateException(message)
                }
                TimberLog.e(message)
            }
        }
        // A ProxyBillingActivity keeps the callbacks registered, so the activity after the billing
        // screen is checked again.
        if (activity !is ProxyBillingActivity) {
            helper.activity.unregisterActivityLifecycleCallbacks(callbacks)
        }
    }

}
