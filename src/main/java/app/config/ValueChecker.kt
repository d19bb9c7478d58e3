package app.config

/** The one value validator. */
typealias ValueChecker = validation.ValueValidator
