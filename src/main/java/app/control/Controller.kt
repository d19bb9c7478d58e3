package app.control

import android.content.Context

/** Works in a context with the given settings; either may be missing. */
class Controller(val context: Context?, val config: Config?)
