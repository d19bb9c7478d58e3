package app.components

import javax.inject.Provider

/** Hands out the registered components (InstanceContainer is its other name). */
interface ComponentContainer {
    fun <T> get(type: Class<T>): T
    /**
     * Gives every registered component of the type, for example all the BackendConfig instances
     * for CctBackendFactory.
     */
    fun <T> getAll(type: Class<T>): Set<T>
    fun <T> getProvider(type: Class<T>): Provider<T>
}
