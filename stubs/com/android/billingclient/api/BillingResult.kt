package com.android.billingclient.api

// Stand-in for Play Billing's result (billing is not served): only the builder the app calls.
class BillingResult private constructor(val responseCode: Int, val debugMessage: String?) {

    class Builder {
        private var responseCode = 0
        private var debugMessage: String? = null

        fun setResponseCode(responseCode: Int): Builder = apply { this.responseCode = responseCode }

        fun setDebugMessage(debugMessage: String?): Builder = apply { this.debugMessage = debugMessage }

        fun build(): BillingResult = BillingResult(responseCode, debugMessage)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
