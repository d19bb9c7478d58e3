// Stand-in for an obfuscated class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.impl.sdk.utils

import android.app.Activity

class b_2 {
    /** Told when an activity is created. */
    interface a_2 {
        fun onActivityCreated(activity: Activity?)
    }
}
