// Stand-in for an obfuscated class (the Kotlin runtime's createFailure as the app was built with it): only the members the app uses.
package b7

class m_2 {
    /**
     * Returns a boxed Result, unlike the runtime's bare Result.Failure.
     */
    companion object {
        /** A failed Result holding the exception. */
        fun a(exception: Throwable): Any = Result.failure<Any?>(exception)
    }
}
