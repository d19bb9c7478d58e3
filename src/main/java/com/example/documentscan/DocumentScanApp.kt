package com.example.documentscan

import android.app.Application
import app.lifecycle.PremiumRelaunchManager

/** The app: at its start, the first screen gets the premium rate/relaunch flow. */
class DocumentScanApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Runs once for each process start, after the base Application setup.
        PremiumRelaunchManager(this).onAppStart()
    }
}
