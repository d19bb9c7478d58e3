package templates

/** The result of parsing a template. */
class ParsingResult
