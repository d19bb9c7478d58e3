package validation

/** The one value validator (ValueChecker and ValuePredicate are its other names, J43). */
fun interface ValueValidator {
    fun validate(value: Any?): Boolean
}
