package app.recycle

/** Objects kept for reuse. */
class Pool
