package binders

import widgets.SliderView

/** Keeps a slider's value inside its range after the range changes. */
class SliderBinder {
    fun updateSlider(view: SliderView) {
        // Clamps the value to 0..max; for example, 80 with a new max of 50 becomes 50. A negative
        // max makes coerceIn throw.
        view.value = view.value.coerceIn(0f, view.max)
        view.invalidate()
    }
}
