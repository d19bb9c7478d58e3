package parsing

/** The one parsing failure. */
typealias ParseFailure = ParsingException
