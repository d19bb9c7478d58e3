package app.rules

/** A condition that is on or off. */
interface Condition {
    fun isEnabled(): Boolean
}
