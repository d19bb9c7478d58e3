package app.subscribe

/** Ends a subscription. */
fun interface Subscription {
    fun cancel()
}
