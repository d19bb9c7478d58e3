// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package u3

import android.util.Log
import java.io.Closeable
import java.io.InputStream

/** Stream helpers. */
object e_2 {
    /** Reads the whole stream as UTF-8 text. */
    @JvmStatic
    fun j(stream: InputStream): String = stream.readBytes().toString(Charsets.UTF_8)

    /** Closes closeable (if any), logging message when closing fails. */
    @JvmStatic
    fun a(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: java.io.IOException) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
