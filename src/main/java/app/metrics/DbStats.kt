package app.metrics

/** Bytes the event database uses and the most it may use. */
class DbStats(val currentCacheSizeBytes: Long, val maxCacheSizeBytes: Long)
