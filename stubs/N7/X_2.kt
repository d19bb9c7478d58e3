// Stand-in for an obfuscated class of the serialization library (not served): only the members the app uses.
package N7

import J7.c_2

/** A map serializer from a key and a value serializer. */
class X_2<K, V>(val keySerializer: c_2<K>, val valueSerializer: c_2<V>) : c_2<Map<K, V>> {
    override val descriptor: c_2.Descriptor = c_2.Descriptor { false }
}
