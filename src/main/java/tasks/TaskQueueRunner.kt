package tasks

/** Runs queued background tasks; DEFAULT is the shared one. */
class TaskQueueRunner {
    companion object {
        /**
         * One shared instance. JvmField lets Java read it as a static field.
         */
        @JvmField
        val DEFAULT = TaskQueueRunner()
    }
}
