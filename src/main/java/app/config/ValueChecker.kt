package app.config

/** The one value validator (J43). */
typealias ValueChecker = validation.ValueValidator
