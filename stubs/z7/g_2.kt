// Stand-in for an obfuscated class (a kotlinx.coroutines continuation as the app was built with it): only the members the app uses.
package z7

/** Resumes with a value, or with a failed Result. */
fun interface g_2 {
    fun resumeWith(result: Any?)
}
