package divview

import android.view.View
import model.Div

/** Views of the previous binding, keyed by the div each was made for; each can be taken once. */
class ReusableViewList(views: List<Pair<Div, View>>) {
    private val byDiv = LinkedHashMap<Div, ArrayDeque<View>>()

    init {
        for ((div, view) in views) byDiv.getOrPut(div) { ArrayDeque() }.addLast(view)
    }

    /**
     * Returns the views of equal divs in list order, then null once none are left.
     */
    fun pop(div: Div): View? = byDiv[div]?.removeFirstOrNull()
}
