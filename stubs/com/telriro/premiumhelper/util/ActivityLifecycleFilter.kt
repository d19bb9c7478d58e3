package com.telriro.premiumhelper.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Stand-in for the PremiumHelper SDK's lifecycle filter (not served): passes the callbacks of
// activities of exactly activityClass on to delegate.
class ActivityLifecycleFilter(
    private val activityClass: Class<out Activity>,
    private val delegate: Application.ActivityLifecycleCallbacks
) : ActivityLifecycleCallbacksAdapter() {

    private fun matches(activity: Activity) = activity.javaClass == activityClass

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (matches(activity)) delegate.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        if (matches(activity)) delegate.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        if (matches(activity)) delegate.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (matches(activity)) delegate.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (matches(activity)) delegate.onActivityStopped(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (matches(activity)) delegate.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (matches(activity)) delegate.onActivityDestroyed(activity)
    }
}
