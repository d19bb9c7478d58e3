package com.google.firebase.messaging

import android.content.Context
import android.content.SharedPreferences

// Stand-in for Firebase Cloud Messaging's obfuscated token store (Firebase is not served): the
// preferences it writes to (a) and its stored-token type (a_3).
class a_2(context: Context) {

    @JvmField
    val a: SharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)

    class a_3(@JvmField val a: String) {
        companion object {
            /** Encodes a token with its app version and time for storage. */
            @JvmStatic
            fun a(token: String, appVersion: String, timestamp: Long): String? =
                org.json.JSONObject().put("token", token).put("appVersion", appVersion)
                    .put("timestamp", timestamp).toString()
        }
    }
}
