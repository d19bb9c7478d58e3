package app.limits

import kotlin.random.Random

/** Random value from 65536 up to Int.MAX_VALUE. */
val MaxSizeSupplier: () -> Int = {
    Random.nextInt(2147418112) + 65536
}
