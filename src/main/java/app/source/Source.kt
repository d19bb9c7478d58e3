package app.source

import app.observe.Observer
import app.resource.Resource
import app.subscribe.Subscription

/** Named resources that can be looked up and watched. */
interface Source {
    /**
     * next is told of changes to any of names; the returned Subscription ends that.
     */
    fun subscribe(names: List<String>, next: Observer): Subscription

    fun unsubscribe(observer: Observer)

    fun lookup(name: String): Resource?

    fun get(name: String): Any?
}
