package priorities

/** The one priority mapping (J42). */
typealias PriorityCodes = app.util.PriorityMapper
