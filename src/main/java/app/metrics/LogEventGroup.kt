package app.metrics

/** The drop counts of one backend. */
class LogEventGroup(val logSource: String, val logEvents: List<LogEvent>)
