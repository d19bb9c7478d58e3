package app.logging

import android.util.Log

/** Debug log of the event store; the message is a String.format pattern for args. */
object Logger {
    @JvmStatic
    fun log(tag: String, message: String, vararg args: Any?) {
        // String.format uses the default locale, so numbers may come out with local digits or
        // separators.
        Log.d(tag, String.format(message, *args))
    }
}
