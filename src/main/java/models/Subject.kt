package models

import android.app.Activity

/** What a premium rule is evaluated on: the screen and whether the flow was forced. */
class Subject(val activity: Activity, val force: Boolean)
