package eventmodel

/** The one context type (J42). */
typealias EventContext = app.transport.TransportContext
