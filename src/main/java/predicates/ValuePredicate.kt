package predicates

/** The one value validator (J43). */
typealias ValuePredicate = validation.ValueValidator
