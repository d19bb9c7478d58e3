package parsing

/** A value of a layout document that could not be read; reason says why. */
open class ParsingException(
    val reason: ParsingExceptionReason,
    message: String,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
