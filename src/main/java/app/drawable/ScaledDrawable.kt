/*
 * Wraps another drawable and draws it scaled by one factor on both axes, reporting intrinsic size
 * scaled the same way. Alpha, color filter, opacity and animation calls are forwarded to the
 * child, with the animation calls doing so only when the child is Animatable.
 */
package app.drawable

import kotlin.math.roundToInt

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class ScaledDrawable(@JvmField val child: Drawable,
                     @JvmField val scaleX: Float) : Drawable(), Animatable {
    @JvmField
    val scaleY: Float = scaleX

    final override fun setAlpha(alpha: Int) {
        child.alpha = alpha
    }

    override fun setColorFilter(filter: ColorFilter?) {
        child.colorFilter = filter
    }

    override fun getOpacity(): Int = child.opacity

    override fun start() {
        // A child that is not Animatable makes start a no-op.
        if (child is Animatable) {
            child.start()
        }
    }

    override fun stop() {
        if (child is Animatable) {
            child.stop()
        }
    }

    override fun isRunning(): Boolean =
        child is Animatable && child.isRunning

    override fun draw(canvas: Canvas) {
        // Saving and restoring in finally keeps the scale from leaking into later drawing, even if
        // the child throws.
        val saveCount: Int = canvas.save()
        try {
            canvas.scale(this.scaleX, scaleY)
            child.draw(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }



    override fun getIntrinsicWidth(): Int =
        if (-1 == child.intrinsicWidth) {
            -1
        } else { (child.intrinsicWidth * scaleX).roundToInt() }

    override fun getIntrinsicHeight(): Int =
        if (-1 == child.intrinsicHeight) {
            -1
        } else { (child.intrinsicHeight * scaleY).roundToInt() }

}
