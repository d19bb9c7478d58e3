package logging

import android.util.Log

/**
 * The app's one logger (Logger and AppLogger are its other names): a tagged instance logs a
 * caught exception, and the untagged calls log under the default tag.
 */
class TimberLog private constructor(private val tag: String) {

    /** Logs a caught exception at debug level. */
    fun d(throwable: Throwable) {
        // message may be null. Log still prints the stack trace.
        Log.d(tag, throwable.message, throwable)
    }

    /** Logs a caught exception at error level. */
    fun log(throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    companion object {
        private const val DEFAULT_TAG = "DocumentScan"

        /**
         * Each call makes a new instance; instances are not cached.
         */
        fun tag(tag: String): TimberLog = TimberLog(tag)

        fun e(message: String) {
            Log.e(DEFAULT_TAG, message)
        }

        /**
         * Same as e, logged under the default tag.
         */
        fun error(message: String) = e(message)
    }
}
