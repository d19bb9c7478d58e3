package com.google.firebase

// Stand-in for Firebase's app object (Firebase is not served): only the members the app reads.
class FirebaseApp {
    val name: String = "[DEFAULT]"
    /**
     * Fixed here; Firebase derives it from the app name and app id.
     */
    val persistenceKey: String = "[DEFAULT]"

    fun ensureActive() {}
}
