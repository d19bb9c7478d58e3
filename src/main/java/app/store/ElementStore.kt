/*
 * Wraps one untyped store whose real type depends on the constructor: a LinkedHashMap of entries
 * for kind 3, an ArrayMap of tag listeners for any other kind, a ContentSource, or a TextView.
 * Each method casts store to the type it needs, so calling it on an instance built another way
 * throws ClassCastException.
 */
package app.store

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.collection.ArrayMap
import app.content.ContentSource
import app.element.Bundle2
import app.element.Entry
import app.patch.Listener
import app.tag.Tag
import java.util.LinkedHashMap

class ElementStore {

    @JvmField
    val store: Any

    constructor(kind: Int) {
        store = when (kind) {
            3 -> LinkedHashMap<String, Entry>()
            else -> ArrayMap<Tag, Listener?>()
        }
    }

    constructor(source: ContentSource) {
        store = source
    }

    constructor(layout: ConstraintLayout, message: TextView) {
        store = message
    }

    fun element(): Bundle2 {
        return Bundle2(store as LinkedHashMap<String, Entry>)
    }

    fun requireAbsent(key: Tag, message: String) {
        val existingListener: Listener? = (store as ArrayMap<Tag, Listener?>).getOrDefault(key, null)

        // A tag that already has a listener is rejected.
        if (existingListener != null) {
            throw NullPointerException()
        }
    }

    fun put(element: Entry, key: String): Entry? {
        // Returns the entry that key held before, or null for a new key. Replacing a key keeps its
        // original insertion position.
        return (store as LinkedHashMap<String, Entry>).put(key, element)
    }
}
