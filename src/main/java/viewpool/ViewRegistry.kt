package viewpool

import android.view.View

/** View factories by tag: obtain gives a view made by the factory registered for the tag. */
interface ViewRegistry {
    /**
     * obtain depends on this: a tag gives views only after a factory is registered for it.
     */
    fun register(tag: String, spinnerPlacer: SpinnerPlacer, index: Int)

    fun obtain(tag: String): View

    fun changeCapacity(index: Int, focus: String)
}
