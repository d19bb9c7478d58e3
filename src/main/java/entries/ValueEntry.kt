package entries

/** One keyframe of a value: it is fixed when it starts and ends at the same value. */
data class ValueEntry(val startValue: Any?, val endValue: Any?) {
    /**
     * Uses equals, so two null values also count as fixed.
     */
    fun isFixed(): Boolean = startValue == endValue
}
