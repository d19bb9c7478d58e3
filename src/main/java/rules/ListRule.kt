package rules

/** The one list validator. */
typealias ListRule = validation.ListValidation.Validator
