package host

/** The view that hosts a div tree. */
interface HostView
