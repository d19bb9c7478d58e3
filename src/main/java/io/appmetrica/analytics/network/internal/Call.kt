package io.appmetrica.analytics.network.internal

/** One prepared request; execute runs it and never throws. */
interface Call {
    /**
     * Failures come back in the Response's error field, not as exceptions.
     */
    fun execute(): Response
}
