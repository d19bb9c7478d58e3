package app.listener

/** Holder of listener callbacks; ListenerCallback marks a class that can be registered as one. */
interface ListenerHost {
    /**
     * A marker with no methods; a class implements it only to be registered.
     */
    interface ListenerCallback
}
