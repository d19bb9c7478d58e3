package logging

/** Another name of the app's one logger, TimberLog. */
typealias Logger = TimberLog
