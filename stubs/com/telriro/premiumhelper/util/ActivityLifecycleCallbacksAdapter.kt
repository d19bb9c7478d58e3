package com.telriro.premiumhelper.util

import android.app.Activity
import android.os.Bundle

// Stand-in for the PremiumHelper SDK's callbacks adapter (not served): every callback does
// nothing, subclasses override the ones they need.
open class ActivityLifecycleCallbacksAdapter : ActivityLifecycleListener {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
