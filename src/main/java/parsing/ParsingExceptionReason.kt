package parsing

/** Why a value could not be read. */
enum class ParsingExceptionReason {
    /**
     * Callers may branch on these reasons, so renaming one changes behaviour.
     */
    MISSING_VALUE,
    INVALID_VALUE,
    TYPE_MISMATCH,
    MISSING_VARIABLE,
}
