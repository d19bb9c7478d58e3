package pool

/** An event kept by an event queue. */
class PoolItem(val name: String)
