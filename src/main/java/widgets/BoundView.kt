package widgets

/** A view bound to a div. */
interface BoundView
