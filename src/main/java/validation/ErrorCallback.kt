package validation

/** The parsing failure receiver. */
typealias ErrorCallback = parsing.ParseLogger
