package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

// Stand-in for Firebase Cloud Messaging's service base (Firebase is not served): only the members
// the app overrides; Firebase would call onMessageReceived with each incoming message.
abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
