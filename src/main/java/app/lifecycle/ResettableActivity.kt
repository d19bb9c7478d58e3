package app.lifecycle

/** A screen that shows premium-dependent state and resets it when the premium flow ends. */
interface ResettableActivity {
    fun reset()
}
