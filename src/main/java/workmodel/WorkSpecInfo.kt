package workmodel

import androidx.work.Data
import androidx.work.WorkInfo

/** A stored work request as read from the database, before it becomes a WorkInfo. */
class WorkSpecInfo(
    val id: String,
    val state: WorkInfo.State,
    val output: Data,
    val tags: List<String>,
    val progress: List<Data>,
    val runAttemptCount: Int
)
