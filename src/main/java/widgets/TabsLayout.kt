package widgets

import android.content.Context
import android.widget.FrameLayout
import tabs.TabsAdapter

/** The view of a tabs element. */
class TabsLayout(context: Context, private val divTabsAdapter: TabsAdapter?) : FrameLayout(context) {
    /**
     * Returns the adapter given at construction; it is null when the layout was built without one.
     */
    fun getDivTabsAdapter(): TabsAdapter? = divTabsAdapter
}
