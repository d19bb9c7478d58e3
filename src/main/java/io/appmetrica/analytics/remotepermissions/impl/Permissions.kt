package io.appmetrica.analytics.remotepermissions.impl

/** The permission names granted remotely. */
internal data class Permissions(val permissions: Set<String>)
