package app.observe

import app.resource.Resource

/** Told when a subscribed resource changes. */
fun interface Observer {
    /**
     * The changed resource itself is passed, so the new value is read with get.
     */
    fun onChanged(resource: Resource)
}
