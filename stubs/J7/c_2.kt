// Stand-in for an obfuscated class of the serialization library (not served): only the members the app uses.
package J7

/** A serializer of T; its descriptor tells whether it accepts null (c()). */
interface c_2<T> {
    val descriptor: Descriptor

    fun interface Descriptor {
        fun c(): Boolean
    }
}
