// Stand-in for an obfuscated Play Core provider (not served): only the module field the app reads.
package com.google.android.play.core.appupdate

class h_2(@JvmField val c: AppUpdateModule)
