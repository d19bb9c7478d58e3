package divview

/** Identifies the data a div view was bound to. */
data class DataTag(val id: String)
