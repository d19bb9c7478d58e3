package io.appmetrica.analytics.network.internal

/**
 * The outcome of a call. isDone is true only when the exchange finished; error holds what stopped
 * it otherwise.
 */
class Response(
    val isDone: Boolean,
    val responseCode: Int,
    val responseData: ByteArray,
    val errorData: ByteArray,
    val headers: Map<String, List<String>>?,
    val error: Throwable?,
) {
    /**
     * A failed call: not done, code 0, empty data, no headers.
     */
    constructor(error: Throwable) : this(false, 0, ByteArray(0), ByteArray(0), null, error)
}
