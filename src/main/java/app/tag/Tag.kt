package app.tag

/** Identifies what a listener is registered for. */
data class Tag(val id: String)
