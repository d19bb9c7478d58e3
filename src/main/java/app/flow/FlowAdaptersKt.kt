package app.flow

import J7.c_2
import N7.G0_2
import N7.X_2
import N7.k0_2

/** Creates an [X_2] that pairs [G0_2.a] with this serializer. */
fun <T> c_2<T>.stringMapSerializer() = X_2(G0_2.a, this)

/**
 * Returns this serializer when its descriptor already reports `c()`,
 * otherwise wraps it into a [k0_2].
 */
fun <T> c_2<T>.nullableSerializer(): c_2<T> {
    // Returning this unchanged avoids wrapping a serializer twice when its descriptor already
    // reports c().
    return if (descriptor.c()) {
        this
    } else {
        k0_2(this)
    }
}
