// Stand-in for an obfuscated class of Firebase Crashlytics (not served): only the members the app uses.
package s3

/** Receives analytics events. */
interface a_2 {
    fun b(bundle: android.os.Bundle)
}
