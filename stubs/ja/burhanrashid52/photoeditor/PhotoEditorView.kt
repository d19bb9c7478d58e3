// Replacement for PhotoEditor's PhotoEditorView (library not served): the source image (c) and
// the filter preview (e), the fields the app touches.
package ja.burhanrashid52.photoeditor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

class PhotoEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /** The source image. */
    @JvmField
    val c = ImageView(context)

    /** The filter preview, shown only while a filter is being applied. */
    @JvmField
    val e = View(context)

    /**
     * Unlike PhotoEditor, this adds no brush drawing layer.
     */
    init {
        addView(c, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(e, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        e.visibility = View.GONE
    }
}
