/*
 * Holds one value whose type depends on which constructor ran, recorded in kind. With 2 it is a
 * queue of PoolItem events capped at 20, with 0 a list of values, and with 1 a coroutine scope.
 * Each member casts value to the type it needs. So values, isFixed and the list form of toString
 * only work for kind 0, and offer only for kind 2; the other kinds throw ClassCastException there.
 * Subclasses supply count and fetch.
 */
package util.queue

import java.util.ArrayDeque
import java.util.Arrays

import common.Util

import entries.ValueEntry

import kotlinx.coroutines.CoroutineScope

import pool.PoolItem

import settings.FetchOptions
import settings.ValueType

abstract class EventQueue : ValueSource {
    @JvmField
    val kind: Int

    @JvmField
    val value: Any

    constructor() {
        kind = 2
        // Reading the field makes sure Util is initialized before the queue is created
        @Suppress("UNUSED_VARIABLE")
        val chars = Util.CHARS
        // The constructor argument is only an initial capacity; offer enforces the limit of 20.
        value = ArrayDeque<PoolItem>(MAX_EVENTS_SHOWN)
    }

    constructor(values: List<*>) {
        kind = 0
        value = values
    }

    constructor(phScope: CoroutineScope) {
        kind = 1
        value = phScope
    }

    override val values: List<*>
        get() = value as List<*>

    override fun isFixed(): Boolean {
        val values = value as List<*>
        // Example: an empty list is fixed, one fixed entry is fixed, and two entries are never
        // fixed.
        return values.isEmpty() || values.size == 1 && (values[0] as ValueEntry).isFixed()
    }

    open fun offer(event: PoolItem) {
        @Suppress("UNCHECKED_CAST")
        val queue = value as ArrayDeque<PoolItem>
        // Once 20 events are queued, further events are dropped and the oldest ones are kept.
        if (queue.size < MAX_EVENTS_SHOWN) queue.offer(event)
    }

    override fun toString(): String {
        return when (kind) {
            // Prints "values=[a, b]" for a two-item list, or an empty string for an empty one.
            0 -> {
                val sb = StringBuilder()
                val values = value as List<*>
                if (values.isNotEmpty()) {
                    sb.append("values=")
                    sb.append(Arrays.toString(values.toTypedArray()))
                }
                sb.toString()
            }

            else -> super.toString()
        }
    }

    abstract fun count(input: ValueType): Int

    abstract suspend fun fetch(name: String, type: ValueType, options: FetchOptions): Any?

    private companion object {
        const val MAX_EVENTS_SHOWN = 20
    }
}
