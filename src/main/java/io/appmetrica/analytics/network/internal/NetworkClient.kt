package io.appmetrica.analytics.network.internal

import javax.net.ssl.SSLSocketFactory

/** Connection settings for calls; a null setting keeps the connection's own default. */
class NetworkClient @JvmOverloads constructor(
    val connectTimeout: Int? = null,
    val readTimeout: Int? = null,
    val sslSocketFactory: SSLSocketFactory? = null,
    val useCaches: Boolean? = null,
    val instanceFollowRedirects: Boolean? = null,
    val maxResponseSize: Int = Int.MAX_VALUE,
)
