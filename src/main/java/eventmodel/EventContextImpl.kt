package eventmodel

/** The one context type. */
typealias EventContextImpl = app.transport.TransportContext
