package expressions

/** A value computed with a resolver. */
fun interface Expression<T> {
    /**
     * The result may differ between calls as the resolver's variables change.
     */
    fun evaluate(resolver: ExpressionResolver): T
}
