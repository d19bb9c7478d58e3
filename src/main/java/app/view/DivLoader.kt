package app.view

/** Loader of div layouts; DivCallback receives its results. */
interface DivLoader {
    /**
     * A marker with no methods of its own.
     */
    interface DivCallback
}
