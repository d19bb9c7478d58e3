package evaluable

/** The value types of the expression language, by the name errors show. */
enum class EvaluableType(val typeName: String) {
    /**
     * Error messages print typeName, so renaming one changes the error text.
     */
    INTEGER("Integer"),
    NUMBER("Number"),
    BOOLEAN("Boolean"),
    STRING("String"),
    DATETIME("DateTime"),
    COLOR("Color"),
    URL("Url"),
    DICT("Dict"),
    ARRAY("Array"),
}
