package app.reference

/** Holds a value. */
fun interface Reference<T> {
    fun get(): T
}
