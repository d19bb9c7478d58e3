package io.appmetrica.analytics.network.internal

/** What to send: url, method ("GET" or "POST"), body (sent only by POST) and headers. */
class Request @JvmOverloads constructor(
    val url: String,
    val method: String = "GET",
    val body: ByteArray = ByteArray(0),
    val headers: Map<String, String> = emptyMap(),
)
