// Stand-in for an obfuscated class (the Kotlin runtime's KotlinNullPointerException as the app was built with it): only the members the app uses.
package b7

class f_2(message: String) : NullPointerException(message)
