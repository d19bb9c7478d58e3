package parsing

/** The one parsing failure (J51). */
typealias ParseFailure = ParsingException
