package transport

/** The one context type (J42). */
typealias DeliveryContext = app.transport.TransportContext
