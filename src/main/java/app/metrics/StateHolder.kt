package app.metrics

/** The storage part of a metrics snapshot. */
class StateHolder(val storageMetrics: DbStats)
