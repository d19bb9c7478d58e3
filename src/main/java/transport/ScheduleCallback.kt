package transport

/** Told once an event has been scheduled for sending: a null exception, or why it failed. */
interface ScheduleCallback {
    /**
     * Called once. A null exception means scheduling succeeded.
     */
    fun awaitTokenResult(exception: Exception?)
}
