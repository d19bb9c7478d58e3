package app.font

import android.graphics.Typeface

/** Told when a requested font has been loaded; null when there is none. */
interface TypefaceCallback {
    /**
     * Receives null, not an exception, when no font could be loaded.
     */
    fun onTypefaceReady(typeface: Typeface?)
}
