package com.telriro.premiumhelper.util

import android.app.Activity

// Stand-in for an obfuscated PremiumHelper SDK callback (not served): the first activity resumed
// after source that is neither source nor named sourceName gets callback, then this unregisters.
class c_2(
    private val source: Activity,
    private val sourceName: String?,
    private val callback: (Activity) -> Unit
) : ActivityLifecycleCallbacksAdapter() {

    override fun onActivityResumed(activity: Activity) {
        if (activity === source || activity.javaClass.simpleName == sourceName) return
        activity.application.unregisterActivityLifecycleCallbacks(this)
        callback(activity)
    }
}
