package com.telriro.premiumhelper.ui.rate

import android.app.Activity

// Stand-in for the PremiumHelper SDK's review helper (not served): shows nothing and answers
// every request at once with reviewResult (NONE unless a test sets it).
class ReviewHelper {

    enum class ReviewType { NONE, DIALOG, IN_APP_REVIEW }

    fun interface a_2 {
        fun a(reviewType: ReviewType)
    }

    var reviewResult = ReviewType.NONE

    /** Activities a review was asked for, in order. */
    val requests = mutableListOf<Activity>()

    fun showReview(activity: Activity, theme: Int, callback: (ReviewType) -> Unit) {
        requests.add(activity)
        callback(reviewResult)
    }
}
