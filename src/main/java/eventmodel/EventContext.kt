package eventmodel

/** The one context type. */
typealias EventContext = app.transport.TransportContext
