package app.metrics

/** The client metrics of the event store: time window, drop counts per backend, storage, namespace. */
class MetricsSnapshot(
    val globalState: GlobalState?,
    val logEventGroups: List<LogEventGroup>,
    val storageState: StateHolder?,
    val namespace: String?
) {
    class SnapshotBuilder {
        var globalState: GlobalState? = null
        /**
         * Groups are appended here. The other fields stay null until set, which MetricsSnapshot
         * allows.
         */
        val logEventGroups: MutableList<LogEventGroup> = ArrayList()
        var storageState: StateHolder? = null
        var namespace: String? = null
    }
}
