package app.config

/** The one list validator (J44). */
typealias ResultListener = validation.ListValidation.Validator
