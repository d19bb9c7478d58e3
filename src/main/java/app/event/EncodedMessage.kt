package app.event

/**
 * A message of numbered fields, written as protobuf by EncoderRegistry.ENCODER; a value is an
 * Int, Long, String, ByteArray or a nested EncodedMessage.
 */
class EncodedMessage(val fields: Map<Int, Any>)
