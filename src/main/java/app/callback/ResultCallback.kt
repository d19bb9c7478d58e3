package app.callback

import android.graphics.Bitmap

/** The photo editor's save-bitmap callback: the saved bitmap, or why saving failed. */
interface ResultCallback {
    fun onBitmapReady(bitmap: Bitmap?)

    /**
     * exception may be null, so a failure can arrive without a cause.
     */
    fun onFailure(exception: Exception?)
}
