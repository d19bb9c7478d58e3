package premium

import android.app.Activity
import com.telriro.premiumhelper.PremiumHelper

/**
 * Runs on the screen that follows a saved document: asks the premium helper for its interstitial
 * there (the helper decides whether one is shown).
 */
class PremiumCallback(val premiumHelper: PremiumHelper) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        // The ad is shown on the activity passed in.
        premiumHelper.showInterstitialAd(activity)
    }
}
