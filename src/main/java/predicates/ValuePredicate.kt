package predicates

/** The one value validator. */
typealias ValuePredicate = validation.ValueValidator
