package viewids

import android.view.View

/** Gives each string id one generated view id, the same one on every call. */
class ViewIdResolver {
    /**
     * Entries are never removed, so a string id keeps its first generated id for the resolver's
     * life.
     */
    private val ids = HashMap<String, Int>()

    /**
     * The lock covers the lookup and the insert together, so two threads asking for the same new
     * id get one value.
     */
    fun resolveId(id: String): Int = synchronized(ids) { ids.getOrPut(id) { View.generateViewId() } }
}
