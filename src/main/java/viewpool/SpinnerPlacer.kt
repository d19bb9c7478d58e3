package viewpool

import android.view.View

/** Makes the views registered under one tag. */
fun interface SpinnerPlacer {
    /**
     * A fun interface, so a lambda can be passed to register as the tag's factory.
     */
    fun createView(): View
}
