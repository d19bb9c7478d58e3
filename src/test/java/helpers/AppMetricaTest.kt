/*
 * Tests the HTTP call wrapper against a local HTTPS server whose self-signed certificate keytool
 * makes on each run. The client trusts it through an SSL context built from the same key store.
 * The server echoes the request body plus "!!!" and answers 404 for /missing, which covers
 * success, error bodies and the response size cap. Plain-HTTP and refused-connection calls then
 * check how failures are reported. A second test covers the permissions proto converter and
 * LocationConfig's defaults.
 */
package helpers

import com.sun.net.httpserver.*
import io.appmetrica.analytics.location.impl.LocationConfig
import io.appmetrica.analytics.locationapi.internal.*
import io.appmetrica.analytics.network.impl.HttpCall
import io.appmetrica.analytics.network.internal.*
import io.appmetrica.analytics.remotepermissions.impl.*
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.net.*
import java.security.KeyStore
import javax.net.ssl.*

class AppMetricaTest {
    @Test
    fun httpCallOverLocalHttps() {
        // Only a unique path is needed; the empty file is deleted so keytool can create the PKCS12
        // store there.
        val store = File.createTempFile("key", ".p12").apply { delete(); deleteOnExit() }
        ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "k",
            "-dname", "CN=localhost", "-ext", "SAN=dns:localhost", "-storetype", "PKCS12", "-keystore", store.path,
            "-storepass", "secret", "-keypass", "secret").start().waitFor()
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        val ssl = SSLContext.getInstance("TLS")
        // The same key store serves as key source and trust anchor, so any client using this
        // context trusts the server's certificate.
        ssl.init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, "secret".toCharArray()) }.keyManagers,
            TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
        // Port 0 picks a free port, which is read back below through server.address.
        val server = HttpsServer.create(InetSocketAddress("localhost", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            val code = if (ex.requestURI.path == "/missing") 404 else 200
            // The declared length is the body plus the 3 bytes of "!!!".
            ex.sendResponseHeaders(code, body.size.toLong() + 3)
            ex.responseBody.use { it.write(body + "!!!".toByteArray()) }
        }
        server.start()
        try {
            val url = "https://localhost:${server.address.port}"
            // maxResponseSize 6 cuts the 8-byte reply "hello!!!" to "hello!", while the 5-byte
            // error body "no!!!" fits whole.
            val client = NetworkClient(sslSocketFactory = ssl.socketFactory, maxResponseSize = 6)
            val ok = HttpCall(client, Request("$url/echo", "POST", "hello".toByteArray())).execute()
            assertTrue(ok.isDone)
            assertEquals(200, ok.responseCode)
            assertEquals("hello!", String(ok.responseData))
            val missing = HttpCall(client, Request("$url/missing", "POST", "no".toByteArray())).execute()
            assertEquals(404, missing.responseCode)
            assertEquals("no!!!", String(missing.errorData))
        } finally {
            server.stop(0)
        }
        // A plain http URL must be reported as an IllegalArgumentException.
        val plain = HttpCall(NetworkClient(), Request("http://localhost:1/")).execute()
        assertTrue(plain.error is IllegalArgumentException)
        // Closing the socket frees a port that nothing listens on, so the call fails with an
        // IOException and isDone stays false.
        val port = ServerSocket(0).use { it.localPort }
        val refused = HttpCall(NetworkClient(), Request("https://localhost:$port/")).execute()
        assertFalse(refused.isDone)
        assertTrue(refused.error is java.io.IOException)
    }

    @Test
    fun permissionsAndLocationConfig() {
        val converter = PermissionsConverter()
        val proto = converter.fromModel(Permissions(setOf("a", "b")))
        assertEquals(listOf("a", "b"), proto.permissions!!.map { String(it) })
        // Duplicate byte arrays collapse to one entry in the model's set, and a null array gives
        // an empty set.
        proto.permissions = arrayOf("a".toByteArray(), "a".toByteArray())
        assertEquals(Permissions(setOf("a")), converter.toModel(proto))
        proto.permissions = null
        assertEquals(Permissions(emptySet()), converter.toModel(proto))
        assertEquals(LocationConfig(LocationFilter(), CacheArguments()), LocationConfig())
    }
}
