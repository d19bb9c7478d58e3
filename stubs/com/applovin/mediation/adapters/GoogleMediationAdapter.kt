// Stand-in for a class of the AppLovin SDK (not served): only the members the app calls.
package com.applovin.mediation.adapters

import android.util.Log

class GoogleMediationAdapter {
    fun log(message: String) {
        Log.d("GoogleMediationAdapter", message)
    }
}
