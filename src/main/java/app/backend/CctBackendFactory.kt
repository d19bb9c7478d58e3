package app.backend

import android.content.Context
import app.platform.ProviderFactory
import javax.inject.Provider

/** Builds the CCT backend from the app context, the config key, the backends and a provider factory. */
class CctBackendFactory(
    val context: Context,
    val key: String,
    val backends: Set<BackendConfig>,
    val providerFactory: Provider<ProviderFactory>
)
