package app.element

/** A read-only view of a store's elements, by key in insertion order. */
class Bundle2(private val entries: LinkedHashMap<String, Entry>) {
    /**
     * Returns null for a key that was never added.
     */
    operator fun get(key: String): Entry? = entries[key]
}
