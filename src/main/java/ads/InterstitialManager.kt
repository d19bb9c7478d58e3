package ads

import com.telriro.premiumhelper.Analytics

/** Shows interstitial ads; their paid impressions go to analytics. */
class InterstitialManager(val analytics: Analytics)
