package expressions

/** Gives the current value of a variable that expressions read. */
fun interface ExpressionResolver {
    /**
     * The result may be null, and callers decide what a null value means.
     */
    fun resolve(name: String): Any?
}
