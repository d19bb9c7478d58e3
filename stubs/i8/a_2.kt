// Stand-in for an obfuscated class of an outside SDK (not served): only the members the app uses.
package i8

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/** Boundary reflection: presents an invocation handler as the given interface. */
object a_2 {
    @JvmStatic
    fun <T> a(clazz: Class<T>, handler: InvocationHandler?): T =
        clazz.cast(Proxy.newProxyInstance(a_2::class.java.classLoader, arrayOf<Class<*>>(clazz), handler))
}
