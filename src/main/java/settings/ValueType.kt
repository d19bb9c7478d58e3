package settings

/** The type a setting is read as. */
enum class ValueType {
    /**
     * Only four kinds. A setting of any other kind has no type here.
     */
    STRING,
    BOOLEAN,
    LONG,
    DOUBLE,
}
