package eventmodel

/** The one context type (J42). */
typealias EventContextImpl = app.transport.TransportContext
