// Stand-in for an obfuscated class of the Retrofit HTTP client as the app was built with it: only the members the app uses.
package q8

/** The invocation tag of a request: a is the service method called. */
class k_2(@JvmField val a: java.lang.reflect.Method)
