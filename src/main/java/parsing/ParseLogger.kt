package parsing

/** Receives parsing failures (ErrorCallback is its other name, J51). */
fun interface ParseLogger {
    fun reset(exception: ParseFailure?)
}
