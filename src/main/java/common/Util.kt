package common

/** Shared helpers. */
object Util {
    /** The hexadecimal digits. */
    @JvmField
    val CHARS: CharArray = "0123456789abcdef".toCharArray()
}
