package functions

/** Maps one value to another. */
fun interface MapFunction {
    /**
     * Both input and result may be null, and the function decides what null maps to.
     */
    fun apply(input: Any?): Any?
}
