package transport

/** The one context type. */
typealias DeliveryContext = app.transport.TransportContext
