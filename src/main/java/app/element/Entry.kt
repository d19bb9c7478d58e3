package app.element

/** One named element kept by a store. */
open class Entry
