package app.lifecycle

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.isHeavyweight
import com.telriro.premiumhelper.ui.rate.ReviewHelper
import themes.ThemeResolver

class RelaunchCheckAction(
    val helper: PremiumRelaunchManager,
    val force: Boolean
) : (Activity, Application.ActivityLifecycleCallbacks) -> Unit {

    override fun invoke(activity: Activity, callbacks: Application.ActivityLifecycleCallbacks) {
        if (activity is AppCompatActivity && activity.isHeavyweight()) {
            // A missing intent or a missing extra counts as true, so the review shows unless
            // show_relaunch is explicitly false.
            if (activity.intent?.getBooleanExtra("show_relaunch", true) == false) {
                helper.handleRelaunch(force, activity)
            } else PremiumHelper.getInstance().reviewHelper.showReview(activity, ThemeResolver.resolveTheme(activity)) { rateResult ->
                helper.wasRateFlowStarted = rateResult != ReviewHelper.ReviewType.NONE
                // handleRelaunch waits for the review result, and force is passed through
                // unchanged.
                helper.handleRelaunch(force, activity)
            }
        } else {
            helper.dropEverything(activity)
        }
        // The callbacks are removed after the first activity, in every branch.
        helper.activity.unregisterActivityLifecycleCallbacks(callbacks)
    }

}
