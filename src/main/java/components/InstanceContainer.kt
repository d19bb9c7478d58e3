package components

/** The one component container. */
typealias InstanceContainer = app.components.ComponentContainer
