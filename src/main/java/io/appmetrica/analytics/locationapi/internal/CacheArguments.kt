package io.appmetrica.analytics.locationapi.internal

/** A cached location is refreshed after refreshPeriod and outdated after outdatedTimeInterval (ms). */
data class CacheArguments @JvmOverloads constructor(
    val refreshPeriod: Long = 10_000L,
    val outdatedTimeInterval: Long = 120_000L,
)
