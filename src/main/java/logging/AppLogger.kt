package logging

/** Another name of the app's one logger, TimberLog. */
typealias AppLogger = TimberLog
