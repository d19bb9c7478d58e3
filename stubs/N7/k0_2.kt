// Stand-in for an obfuscated class of the serialization library (not served): only the members the app uses.
package N7

import J7.c_2

/** The nullable form of a serializer. */
class k0_2<T>(val serializer: c_2<T>) : c_2<T> {
    override val descriptor: c_2.Descriptor = c_2.Descriptor { true }
}
