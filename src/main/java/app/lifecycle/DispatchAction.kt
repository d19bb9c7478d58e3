package app.lifecycle

import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.ui.rate.ReviewHelper
import models.Subject
import predicates.PredicateHolder
import themes.ThemeResolver

/**
 * Kind 0 shows the review for arg's activity and returns Unit. Any other kind evaluates target's
 * predicate on arg and returns the Boolean.
 */
class DispatchAction(val kind: Int, val target: Any, val arg: Any) : () -> Any? {
    override fun invoke(): Any? {
        return when(kind) {
            0 -> {
                val helper = target as PremiumRelaunchManager
                val activity = arg as AppCompatActivity
                PremiumHelper.getInstance().reviewHelper.showReview(activity, ThemeResolver.resolveTheme(activity)) { rateResult ->
                    helper.wasRateFlowStarted = rateResult != ReviewHelper.ReviewType.NONE
                    helper.dropEverything(activity)
                }
                Unit
            }
            else -> (target as PredicateHolder).predicate.evaluate(arg as Subject) as Boolean
        }
    }
}
