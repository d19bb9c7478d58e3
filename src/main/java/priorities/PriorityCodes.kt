package priorities

/** The one priority mapping. */
typealias PriorityCodes = app.util.PriorityMapper
