package connections

import tasks.TaskQueueRunner
import java.util.concurrent.TimeUnit

/** Keeps idle connections for reuse; its cleanup runs on runner, timed in keepAliveUnit. */
class IdleConnectionPool(val runner: TaskQueueRunner, val keepAliveUnit: TimeUnit)
