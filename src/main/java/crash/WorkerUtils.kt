package crash

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The executor crash-report work runs on. */
object WorkerUtils {
    /**
     * One daemon thread, so report tasks run in order and never keep the process alive.
     */
    @JvmField
    val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "crash-worker").apply { isDaemon = true } }
}
