package app.metrics

/** The time window the metrics cover: from the last metrics upload to now. */
class GlobalState(val startMs: Long, val endMs: Long)
