/*
 * Runs one HTTP request synchronously and reports every outcome as a Response instead of throwing.
 * The public execute opens a connection for the URL and accepts only HTTPS. The private overload
 * then applies the request headers and client settings and writes the body for POST. It reads the
 * status, headers, body and error body through size-limited stream reads. The connection is
 * disconnected in every case, and any failure travels in the Response's error field.
 */
package io.appmetrica.analytics.network.impl

import io.appmetrica.analytics.network.internal.Call
import io.appmetrica.analytics.network.internal.NetworkClient
import io.appmetrica.analytics.network.internal.Request
import io.appmetrica.analytics.network.internal.Response
import java.net.URL
import javax.net.ssl.HttpsURLConnection

internal class HttpCall @JvmOverloads constructor(
    private val client: NetworkClient,
    private val request: Request,
    private val opener: UrlConnectionOpener = UrlConnectionOpener()
) : Call {

    override fun execute(): Response {
        // A malformed URL or a failure while opening becomes a Response carrying that throwable.
        val connection = try {
            URL(request.url).openConnection()
        } catch (e: Throwable) {
            return Response(e)
        }
        if (connection is HttpsURLConnection) {
            return execute(connection)
        } else {
            return Response(IllegalArgumentException("Connection created for ${request.url} does not represent https connection"))
        }
    }

    private fun execute(connection: HttpsURLConnection): Response {
        // If any step throws, these defaults reach the Response: code 0, null headers, empty
        // arrays and isDone false.
        var isDone = false
        var errorThrowable: Throwable? = null
        var httpCode = 0
        var responseHeaders: Map<String, List<String>>? = null
        var responseData = byteArrayOf()
        var errorData = byteArrayOf()
        try {
            applyRequestSettings(connection)
            if (request.method == "POST") {
                connection.doOutput = true
                connection.outputStream?.use {
                    it.write(request.body)
                    it.flush()
                }
            }
            httpCode = connection.responseCode
            responseHeaders = connection.headerFields
            responseData = DbConstants.readStream(
                client.maxResponseSize,
                ConnectionInputStreamProvider(connection)
            )
            errorData = DbConstants.readStream(
                client.maxResponseSize,
                ConnectionErrorStreamProvider(connection)
            )
            // isDone is set only after both streams are read, so an exception in any earlier step
            // leaves it false.
            isDone = true

        } catch (error: Throwable) {
            errorThrowable = error
        } finally {
            // Errors from disconnect are swallowed so they cannot replace the Response built
            // below.
            try {
                connection.disconnect()
            } catch (ignored: Throwable) {
            }
        }
        return Response(
            isDone = isDone,
            responseCode = httpCode,
            responseData = responseData,
            errorData = errorData,
            headers = responseHeaders,
            error = errorThrowable
        )
    }

    /**
     * Each client setting is applied only when it is non-null, so a null value leaves the
     * connection's own default in place.
     */
    private fun applyRequestSettings(connection: HttpsURLConnection) {
        request.headers.forEach {
            connection.addRequestProperty(it.key, it.value)
        }
        client.readTimeout?.let {
            connection.readTimeout = it
        }
        client.connectTimeout?.let {
            connection.connectTimeout = it
        }
        client.useCaches?.let {
            connection.useCaches = it
        }
        client.instanceFollowRedirects?.let {
            connection.instanceFollowRedirects = it
        }
        connection.requestMethod = request.method
        client.sslSocketFactory?.let {
            connection.sslSocketFactory = it
        }
    }
}
