package com.google.firebase.messaging

// Stand-in for Firebase Cloud Messaging's app metadata (Firebase is not served): only the app
// version call (obfuscated a()).
class Metadata {
    fun a(): String = "1"
}
