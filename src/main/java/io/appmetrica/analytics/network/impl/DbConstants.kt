package io.appmetrica.analytics.network.impl

import java.io.ByteArrayOutputStream
import java.io.InputStream

internal object DbConstants {
    /**
     * Reads at most maxSize bytes of the stream the provider opens, then closes it. A missing
     * stream, or one that fails to open or read, gives an empty array.
     */
    fun readStream(maxSize: Int, provider: () -> InputStream?): ByteArray = try {
        provider()?.use { stream ->
            val out = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            // A maxSize of zero or less opens and closes the stream without reading from it.
            while (out.size() < maxSize) {
                // Asks only for the bytes still allowed, so output never exceeds maxSize. For
                // example, maxSize 10000 reads 8192 bytes, then 1808.
                val count = stream.read(buffer, 0, minOf(buffer.size, maxSize - out.size()))
                if (count < 0) break
                out.write(buffer, 0, count)
            }
            out.toByteArray()
        } ?: ByteArray(0)
    } catch (e: Throwable) {
        // Any bytes read before a failure are dropped.
        ByteArray(0)
    }
}
