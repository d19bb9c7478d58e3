package app.components

/** Makes one component from the container (InstanceFactory is its other name). */
fun interface ComponentRegistrar {
    /**
     * Takes whatever the component needs from container and returns the finished component.
     */
    fun create(container: ComponentContainer): Any
}
