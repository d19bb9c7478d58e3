package io.appmetrica.analytics.locationapi.internal

/** A location update is kept only after this much time (ms) or distance (m) since the last one. */
data class LocationFilter @JvmOverloads constructor(
    val updateTimeInterval: Long = 5000L,
    val updateDistanceInterval: Float = 10f,
)
