package parsing

/** Receives parsing failures (ErrorCallback is its other name). */
fun interface ParseLogger {
    /**
     * exception is nullable, so implementations must accept a null call.
     */
    fun reset(exception: ParseFailure?)
}
