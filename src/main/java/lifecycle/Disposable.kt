package lifecycle

/** A component that releases what it holds when its owner goes away. */
interface Disposable {
    /**
     * Runs when the owner goes away. Drop held references here.
     */
    fun onCleanup()
}
