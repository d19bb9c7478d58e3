package components

/** The one component factory. */
typealias InstanceFactory = app.components.ComponentRegistrar
