package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

// Stand-in for Firebase Cloud Messaging's entry point (Firebase is not served): only the members
// the app uses. Topic subscriptions are kept in memory (topics); nothing is sent.
class FirebaseMessaging private constructor() {

    /** The subscribed topics. */
    val topics = mutableSetOf<String>()

    /** Obfuscated fields: the context, the Firebase app and the app metadata. */
    @JvmField
    var d: Context? = null

    @JvmField
    val a = FirebaseApp()

    @JvmField
    val l = Metadata()

    fun subscribeToTopic(topic: String): Task<Void?> {
        topics.add(topic)
        // Succeeds at once; Firebase's real task can fail or finish later.
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        topics.remove(topic)
        return Tasks.forResult(null)
    }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared

        /** Obfuscated: the token store of the context. */
        @JvmStatic
        fun d(context: Context?): a_2 = a_2(context!!)
    }
}
