package views

import android.content.Context
import android.widget.FrameLayout

/** The view that holds a screen's content. */
class ContentView(context: Context) : FrameLayout(context)
