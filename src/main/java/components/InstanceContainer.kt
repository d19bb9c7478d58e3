package components

/** The one component container (J45). */
typealias InstanceContainer = app.components.ComponentContainer
