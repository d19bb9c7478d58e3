package setup

import views.ContentView

/** Prepares a content view before it is shown. */
fun interface ViewPreparer {
    /**
     * Runs before the view is shown, so it may change the view freely.
     */
    fun prepare(view: ContentView)
}
