package parsing

/** What parsing runs in: the logger that receives its failures. */
interface ParseContext {
    /**
     * Every parsing failure in this context is reported to this logger.
     */
    val logger: ParseLogger
}
