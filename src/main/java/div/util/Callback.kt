package div.util

/** A component that can be put back to its initial state. */
interface Callback {
    /**
     * After this call the component must behave as if newly made.
     */
    fun onReset()
}
