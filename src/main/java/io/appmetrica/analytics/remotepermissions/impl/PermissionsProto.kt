package io.appmetrica.analytics.remotepermissions.impl

/** The stored form of Permissions: each name as bytes. */
internal class PermissionsProto {
    /**
     * As a field, Java reads it directly. It may also be null.
     */
    @JvmField
    var permissions: Array<ByteArray>? = emptyArray()
}
