// Stand-in for a class of Firebase (not served): only the members the app calls.
package com.google.firebase.remoteconfig.internal

import android.content.SharedPreferences

/** Fetch status kept in frcMetadata: -1 success, 1 failure, 2 throttled. */
class ConfigMetadataClient(val frcMetadata: SharedPreferences) {
    val frcInfoLock = Any()

    fun updateLastFetchAsFailed() {
        synchronized(frcInfoLock) { frcMetadata.edit().putInt("last_fetch_status", 1).apply() }
    }

    fun updateLastFetchAsThrottled() {
        synchronized(frcInfoLock) { frcMetadata.edit().putInt("last_fetch_status", 2).apply() }
    }
}
