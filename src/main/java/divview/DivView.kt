package divview

/** The host of a div tree; during a rebind it holds the views that can be reused. */
class DivView(val dataTag: DataTag, val logId: String) {
    /**
     * Null outside a rebind. While rebinding, views are popped from it.
     */
    var currentRebindReusableList: ReusableViewList? = null
}
