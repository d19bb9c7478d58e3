package templates

/** Builds the result of parsing a template. */
fun interface ResultBuilder {
    /**
     * The result is non-null by type.
     */
    fun build(): ParsingResult
}
