package app.data

/** Limits of the event store: the storage size it may reach and how many events one load takes. */
class DbConstants(val maxSizeBytes: Long, private val batchSize: Int) {

    fun loadBatchSize(): Int = batchSize

    /**
     * The defaults are 10 MiB (10,485,760 bytes) of storage and 200 events per load.
     */
    companion object {
        @JvmField
        val DEFAULT = DbConstants(10L * 1024 * 1024, 200)
    }
}
