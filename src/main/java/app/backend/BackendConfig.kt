package app.backend

/** A backend registered in the component container; CctBackendFactory receives all of them. */
interface BackendConfig
