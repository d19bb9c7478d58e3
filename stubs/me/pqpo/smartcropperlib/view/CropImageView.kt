// Replacement for me.pqpo.smartcropperlib.view.CropImageView of SmartCropper (not served; its edge
// detection and crop are native): shows the bitmap and crops the quadrilateral of its crop points
// (the whole image until other points are set) by a perspective transform on the pixels.
package me.pqpo.smartcropperlib.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.hypot
import kotlin.math.max

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    private var bitmap: Bitmap? = null

    // Corners in bitmap pixels: left-top, right-top, right-bottom, left-bottom.
    var cropPoints: Array<Point>? = null

    fun setImageToCrop(bmp: Bitmap) {
        bitmap = bmp
        // Full-image corners; SmartCropper instead sets the corners its native edge scan detects.
        cropPoints = arrayOf(Point(0, 0), Point(bmp.width, 0), Point(bmp.width, bmp.height), Point(0, bmp.height))
        setImageBitmap(bmp)
    }

    // Output size: the longer of each pair of opposite edges; each output pixel samples the source
    // at the projective map of the unit square onto the quadrilateral (nearest pixel).
    fun crop(): Bitmap? {
        val src = bitmap ?: return null
        val p = cropPoints ?: return null
        val outW = max(hypot((p[1].x - p[0].x).toDouble(), (p[1].y - p[0].y).toDouble()),
            hypot((p[2].x - p[3].x).toDouble(), (p[2].y - p[3].y).toDouble())).toInt().coerceAtLeast(1)
        val outH = max(hypot((p[3].x - p[0].x).toDouble(), (p[3].y - p[0].y).toDouble()),
            hypot((p[2].x - p[1].x).toDouble(), (p[2].y - p[1].y).toDouble())).toInt().coerceAtLeast(1)
        val (x0, y0) = p[0].x.toDouble() to p[0].y.toDouble()
        val (x1, y1) = p[1].x.toDouble() to p[1].y.toDouble()
        val (x2, y2) = p[2].x.toDouble() to p[2].y.toDouble()
        val (x3, y3) = p[3].x.toDouble() to p[3].y.toDouble()
        val sx = x0 - x1 + x2 - x3
        val sy = y0 - y1 + y2 - y3
        var g = 0.0
        var h = 0.0
        if (sx != 0.0 || sy != 0.0) {
            val den = (x1 - x2) * (y3 - y2) - (x3 - x2) * (y1 - y2)
            g = (sx * (y3 - y2) - (x3 - x2) * sy) / den
            h = ((x1 - x2) * sy - sx * (y1 - y2)) / den
        }
        val a = x1 - x0 + g * x1
        val b = x3 - x0 + h * x3
        val d = y1 - y0 + g * y1
        val e = y3 - y0 + h * y3
        val width = src.width
        val height = src.height
        val pixels = IntArray(width * height)
        src.getPixels(pixels, 0, width, 0, 0, width, height)
        val out = IntArray(outW * outH) {
            val u = (it % outW + 0.5) / outW
            val v = (it / outW + 0.5) / outH
            val w = g * u + h * v + 1
            val x = ((a * u + b * v + x0) / w).toInt().coerceIn(0, width - 1)
            val y = ((d * u + e * v + y0) / w).toInt().coerceIn(0, height - 1)
            pixels[y * width + x]
        }
        return Bitmap.createBitmap(out, outW, outH, Bitmap.Config.ARGB_8888)
    }
}
