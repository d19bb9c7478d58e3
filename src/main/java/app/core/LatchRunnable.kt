package app.core

import java.util.concurrent.CountDownLatch

/** Kind 0 flushes the report queue, then opens the latch, even when the flush failed. */
class LatchRunnable(val kind: Int, val queue: ReportQueue, val latch: CountDownLatch) : Runnable {
    override fun run() {
        try {
            queue.flush()
        } catch (ignored: Exception) {
        }
        // This is outside the try, so whoever waits on the latch is released even when the flush
        // failed.
        latch.countDown()
    }
}
