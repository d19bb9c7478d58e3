package validation

/** The one list validator (J44). */
typealias ListValidator = ListValidation.Validator
