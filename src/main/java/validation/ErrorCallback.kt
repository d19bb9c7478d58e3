package validation

/** The parsing failure receiver (J51). */
typealias ErrorCallback = parsing.ParseLogger
