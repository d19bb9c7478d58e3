package rules

/** The one list validator (J44). */
typealias ListRule = validation.ListValidation.Validator
