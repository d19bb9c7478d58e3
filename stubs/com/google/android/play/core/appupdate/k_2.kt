// Stand-in for an obfuscated Play Core class (not served): the app update manager made for a context.
package com.google.android.play.core.appupdate

class k_2(val context: android.content.Context) : AppUpdateManager
