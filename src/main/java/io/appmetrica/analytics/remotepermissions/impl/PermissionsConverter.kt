/*
 * Converts a set of permission names to and from its protobuf form, storing each name as bytes. A
 * null proto array reads back as an empty set, and duplicate names collapse.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

internal class PermissionsConverter : ProtobufConverter<Permissions, PermissionsProto> {

    override fun fromModel(model: Permissions): PermissionsProto = PermissionsProto().apply {
        permissions = model.permissions.map {
            it.toByteArray()
        }.toTypedArray()
    }

    override fun toModel(proto: PermissionsProto): Permissions {
        val permissions = proto.permissions?.map {
            String(it)
        }?.toSet() ?: emptySet()
        return Permissions(permissions)
    }
}
