package validation

/** The one value validator (ValueChecker and ValuePredicate are its other names). */
fun interface ValueValidator {
    /**
     * Takes Any?, so null reaches validate and each implementation decides whether it passes.
     */
    fun validate(value: Any?): Boolean
}
