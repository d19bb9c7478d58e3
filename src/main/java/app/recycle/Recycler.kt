package app.recycle

/** Gives objects back to its pool. */
class Recycler(val pool: Pool)
