package com.telriro.premiumhelper.util

import android.app.Application

// Stand-in for the PremiumHelper SDK's lifecycle listener type (not served): activity lifecycle
// callbacks the SDK registers on the Application.
interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks
