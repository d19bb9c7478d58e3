package app.patch

/** Listens to the patches of one tag. */
interface Listener
