// Stand-in for an obfuscated class of the serialization library (not served): only the members the app uses.
package N7

import J7.c_2

/** The string serializer. */
object G0_2 : c_2<String> {
    @JvmField
    val a: c_2<String> = this

    override val descriptor: c_2.Descriptor = c_2.Descriptor { false }
}
