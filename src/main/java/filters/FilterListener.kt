package filters

/**
 * Callback of the filter strip: told the path of the image a filter step produced.
 */
interface FilterListener {
    /**
     * Called once per filter step, with the path that step produced.
     */
    fun onPathChanged(path: String)
}
