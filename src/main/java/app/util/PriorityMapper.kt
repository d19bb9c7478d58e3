package app.util

import eventpriority.EventPriority

/** The stored number of each EventPriority (PriorityCodes is its other name). */
object PriorityMapper {

    /**
     * The ordinal is what gets stored, so reordering the EventPriority constants changes what
     * stored rows mean.
     */
    fun toInt(priority: EventPriority): Int = priority.ordinal

    fun fromCode(code: Int): EventPriority =
        EventPriority.values().getOrNull(code) ?: throw IllegalArgumentException("Unknown Priority for value $code")
}
