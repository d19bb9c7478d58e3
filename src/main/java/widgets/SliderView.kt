package widgets

import android.content.Context
import android.view.View

/** A slider with a value between 0 and max. */
class SliderView(context: Context) : View(context) {
    var value: Float = 0f

    var max: Float = 100f
        /**
         * Outside code changes max only through setMaxValue; assigning the property directly is
         * refused.
         */
        private set

    fun setMaxValue(value: Float) {
        max = value
    }
}
