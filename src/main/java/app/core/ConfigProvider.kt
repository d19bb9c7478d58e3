package app.core

/** The configuration component: its key names the app's backend configuration. */
fun interface ConfigProvider {
    /**
     * Returns only the key; reading the configuration it names is left to the caller.
     */
    fun getKey(): String
}
