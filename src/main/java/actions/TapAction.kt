package actions

import android.net.Uri
import expressions.Expression

/** A tap action: the beacon url to send and the referer header to send it with. */
class TapAction(val url: Expression<Uri>?, val referer: Expression<String>?)
