// Stand-in for Play Core's internal module (not served): holds the context the manager is made for.
package com.google.android.play.core.appupdate

class AppUpdateModule(@JvmField val c: android.content.Context?)
