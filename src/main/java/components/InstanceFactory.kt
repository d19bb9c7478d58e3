package components

/** The one component factory (J45). */
typealias InstanceFactory = app.components.ComponentRegistrar
