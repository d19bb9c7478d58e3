package app.wrap

import android.graphics.Bitmap
import app.reference.Reference
import app.transform.Transformer

/** A bitmap with the transformer that goes with it. */
class Wrapper(val bitmap: Bitmap, val transformer: Transformer) : Reference<Bitmap> {
    /**
     * Returns the same bitmap every time; transformer is not applied here.
     */
    override fun get(): Bitmap = bitmap
}
