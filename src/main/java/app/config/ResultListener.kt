package app.config

/** The one list validator. */
typealias ResultListener = validation.ListValidation.Validator
