package io.appmetrica.analytics.coreapi.internal.data

/** Converts a model to its protobuf message and back. */
interface ProtobufConverter<S, P> {
    /**
     * toModel must reverse fromModel so that a model survives the round trip.
     */
    fun fromModel(model: S): P

    fun toModel(proto: P): S
}
