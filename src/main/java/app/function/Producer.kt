package app.function

/** Makes a value on demand. */
typealias Producer<T> = () -> T
