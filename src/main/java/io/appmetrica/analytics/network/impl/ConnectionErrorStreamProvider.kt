/*
 * Wraps an HTTPS connection as a function that returns its error stream, which may be null.
 */
package io.appmetrica.analytics.network.impl

import java.io.InputStream
import javax.net.ssl.HttpsURLConnection

internal class ConnectionErrorStreamProvider(
    private val connection: HttpsURLConnection
) : () -> InputStream? {
    override fun invoke(): InputStream? = connection.errorStream
}
