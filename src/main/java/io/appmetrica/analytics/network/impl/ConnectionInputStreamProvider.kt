/*
 * Wraps an HTTPS connection as a function that returns its response body stream when invoked.
 */
package io.appmetrica.analytics.network.impl

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

internal class ConnectionInputStreamProvider(
    private val connection: HttpsURLConnection
) : () -> InputStream {
    override fun invoke(): InputStream = connection.inputStream
}
