package app.platform

/** Platform part handed to CctBackendFactory through a provider. */
interface ProviderFactory
