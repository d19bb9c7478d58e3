// Stand-in for Play Core's AppUpdateComponent (not served): one manager for the client's context.
package com.google.android.play.core.appupdate

import android.content.Context
import app.patch.ClientAdapter
import javax.inject.Provider

class AppUpdateComponent(client: ClientAdapter) {
    private val manager: AppUpdateManager by lazy { k_2(client.source as Context) }

    val managerProvider: Provider<AppUpdateManager> = Provider { manager }
}
