package app.components

/** Makes one component from the container (InstanceFactory is its other name, J45). */
fun interface ComponentRegistrar {
    fun create(container: ComponentContainer): Any
}
