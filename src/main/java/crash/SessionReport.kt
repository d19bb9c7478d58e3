package crash

/** A crash report and the id of the session it belongs to. */
class SessionReport(val report: String, val sessionId: String)
