package app.config

/** The state of a div layout handed to a loader. */
class DivState
