package app.lifecycle

import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.rate.ReviewHelper

class RateResultLoggingHandler(
    val helper: PremiumRelaunchManager,
    val activity: AppCompatActivity,
) : (ReviewHelper.ReviewType) -> Unit {
    override fun invoke(rateResult: ReviewHelper.ReviewType) {
        PremiumHelper.getInstance().rateState.tracker.onRateResult()
        // Any review type other than NONE counts as a started rate flow. The flag is set before
        // the activity is dropped.
        helper.wasRateFlowStarted = rateResult != ReviewHelper.ReviewType.NONE
        helper.dropEverything(activity)
    }
}
