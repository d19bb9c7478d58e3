package validation

/** Holder of the one list validator (ListValidator, ResultListener and ListRule are its other names). */
object ListValidation {
    /**
     * A fun interface, so a lambda over List<*> can serve as a validator for lists of any element
     * type.
     */
    fun interface Validator {
        fun isValid(list: List<*>): Boolean
    }
}
