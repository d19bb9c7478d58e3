// Stand-in for Play Core's AppUpdateManager (Play Core is not served): the type only; no update is ever offered.
package com.google.android.play.core.appupdate

interface AppUpdateManager
