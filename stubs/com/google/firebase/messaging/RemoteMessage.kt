package com.google.firebase.messaging

// Stand-in for Firebase Cloud Messaging's message (Firebase is not served): the sender, the data
// map and an optional notification body.
class RemoteMessage(
    val from: String?,
    val data: Map<String, String>,
    val notification: Notification? = null
) {
    class Notification(val body: String?)
}
