package app.logging

import androidx.work.Logger

/** WorkManager's log tag for the constraint-tracking worker. */
object WorkLog {
    /**
     * tagWithPrefix adds WorkManager's log prefix; the short name keeps the whole tag within the
     * tag length limit.
     */
    val tag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
