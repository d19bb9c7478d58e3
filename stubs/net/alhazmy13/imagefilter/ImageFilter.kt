// Replacement for net.alhazmy13.imagefilter.ImageFilter of the ImageFilter library (not served):
// the filters the app shows (GRAY, BLOCK, GAUSSIAN_BLUR, SOFT_GLOW) are computed here on the
// bitmap's pixels; the other constants exist because the app names them, but no screen applies them.
package net.alhazmy13.imagefilter

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.roundToInt

class ImageFilter {

    enum class Filter {
        RELIEF, AVERAGE_BLUR, OIL, NEON, PIXELATE, TV, INVERT, BLOCK, OLD, SHARPEN, LIGHT, LOMO, HDR,
        GAUSSIAN_BLUR, SOFT_GLOW, SKETCH, MOTION_BLUR, GOTHAM, GRAY
    }

    companion object {

        // Returns a new ARGB_8888 bitmap; the source is left as it is.
        @JvmStatic
        fun applyFilter(bitmap: Bitmap, filter: Filter, vararg options: Any): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            // Only GRAY, BLOCK, GAUSSIAN_BLUR and SOFT_GLOW are computed; any other filter throws
            // UnsupportedOperationException, unlike the library, which applies every filter it
            // lists.
            val result = when (filter) {
                Filter.GRAY -> gray(pixels)
                Filter.BLOCK -> block(pixels)
                Filter.GAUSSIAN_BLUR -> gaussianBlur(pixels, width, height, (options[0] as Number).toDouble())
                Filter.SOFT_GLOW -> softGlow(pixels, width, height, (options[0] as Number).toDouble())
                else -> throw UnsupportedOperationException("$filter is not part of this replacement")
            }
            return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888)
        }

        // Saturation 0 (luminance weights of ColorMatrix.setSaturation); alpha kept.
        private fun gray(pixels: IntArray): IntArray = IntArray(pixels.size) {
            val c = pixels[it]
            val y = (0.213 * Color.red(c) + 0.715 * Color.green(c) + 0.072 * Color.blue(c)).roundToInt()
            Color.argb(Color.alpha(c), y, y, y)
        }

        // Black and white by the mean of r, g, b: 100 and above turns white, below turns black.
        private fun block(pixels: IntArray): IntArray = IntArray(pixels.size) {
            val c = pixels[it]
            val v = if ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3 >= 100) 255 else 0
            Color.argb(255, v, v, v)
        }

        // Separable Gaussian of the given sigma, radius ceil(3 sigma), edges clamped.
        private fun gaussianBlur(pixels: IntArray, width: Int, height: Int, sigma: Double): IntArray {
            val radius = ceil(3 * sigma).toInt()
            val kernel = DoubleArray(2 * radius + 1) { exp(-((it - radius) * (it - radius)) / (2 * sigma * sigma)) }
            val sum = kernel.sum()
            for (i in kernel.indices) kernel[i] /= sum
            val pass = { src: IntArray, horizontal: Boolean ->
                IntArray(src.size) { index ->
                    val x = index % width
                    val y = index / width
                    var a = 0.0; var r = 0.0; var g = 0.0; var b = 0.0
                    for (k in -radius..radius) {
                        val c = if (horizontal) src[y * width + (x + k).coerceIn(0, width - 1)]
                        else src[(y + k).coerceIn(0, height - 1) * width + x]
                        val w = kernel[k + radius]
                        a += w * Color.alpha(c); r += w * Color.red(c); g += w * Color.green(c); b += w * Color.blue(c)
                    }
                    Color.argb(a.roundToInt(), r.roundToInt(), g.roundToInt(), b.roundToInt())
                }
            }
            return pass(pass(pixels, true), false)
        }

        // Screen blend of the image with its blur: 255 - (255 - c) * (255 - blurred) / 255.
        private fun softGlow(pixels: IntArray, width: Int, height: Int, sigma: Double): IntArray {
            val blurred = gaussianBlur(pixels, width, height, sigma)
            val screen = { c: Int, d: Int -> 255 - (255 - c) * (255 - d) / 255 }
            return IntArray(pixels.size) {
                val c = pixels[it]
                val d = blurred[it]
                Color.argb(Color.alpha(c), screen(Color.red(c), Color.red(d)),
                    screen(Color.green(c), Color.green(d)), screen(Color.blue(c), Color.blue(d)))
            }
        }
    }
}
