package evaluable

/** An expression that could not be evaluated. */
class EvaluableException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

/**
 * For example, signature "len(x)" gives "Failed to evaluate [len(x)]. " followed by message.
 */
fun throwEvaluationFailure(signature: String, message: String, cause: Throwable?): Nothing =
    throw EvaluableException("Failed to evaluate [$signature]. $message", cause)
