package app.resource

/** A named value a Source holds. */
fun interface Resource {
    /**
     * null is a valid value here; lookup returns null for a missing resource instead.
     */
    fun get(): Any?
}
