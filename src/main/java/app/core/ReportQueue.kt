package app.core

/** Crash reports waiting to be sent; flush sends the scheduled ones, blocking until done. */
class ReportQueue(val flush: () -> Unit)
