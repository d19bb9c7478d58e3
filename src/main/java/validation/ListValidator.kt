package validation

/** The one list validator. */
typealias ListValidator = ListValidation.Validator
