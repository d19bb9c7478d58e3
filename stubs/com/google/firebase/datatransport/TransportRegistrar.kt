// Stand-in for a class of Firebase (not served): only the members the app calls.
package com.google.firebase.datatransport

import app.components.ComponentContainer

/** Registers the library's component; a builds it (the stand-in builds an empty one). */
class TransportRegistrar {
    companion object {
        @JvmStatic
        fun a(container: ComponentContainer): Any = TransportRegistrar()
    }
}
