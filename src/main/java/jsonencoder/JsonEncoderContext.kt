/*
 * Streams one value as JSON through an Android JsonWriter. Strings, booleans, numbers, nulls and
 * collections are written directly. Any other class goes through a registered value encoder, or
 * else through an object encoder, which writes the object's fields by calling add.
 */
package jsonencoder

import android.util.JsonWriter
import java.io.IOException
import java.io.Writer

/** Writes one value as JSON to writer: objects through their encoders, then close. */
class JsonEncoderContext(
    writer: Writer,
    private val objectEncoders: Map<Class<*>, ObjectEncoder>,
    private val valueEncoders: Map<Class<*>, ValueEncoder>,
    private val fallbackEncoder: ObjectEncoder,
    private val ignoreNullValues: Boolean
) {
    val jsonWriter = JsonWriter(writer)

    @Throws(IOException::class)
    fun encode(value: Any?): JsonEncoderContext {
        when (value) {
            null -> jsonWriter.nullValue()
            is String -> jsonWriter.value(value)
            is Boolean -> jsonWriter.value(value)
            is Number -> jsonWriter.value(value)
            is Collection<*> -> {
                jsonWriter.beginArray()
                value.forEach { encode(it) }
                jsonWriter.endArray()
            }
            else -> {
                // Lookup uses the exact runtime class, so a subclass of a registered class is not
                // matched and goes to the object path.
                val valueEncoder = valueEncoders[value.javaClass]
                if (valueEncoder != null) {
                    // The encoder's result is encoded again, so a String it returns lands in the
                    // String branch.
                    encode(valueEncoder.encode(value))
                } else {
                    // The object is opened before the encoder runs, so the encoder's add calls
                    // become fields of this object.
                    jsonWriter.beginObject()
                    (objectEncoders[value.javaClass] ?: fallbackEncoder).encode(value, this)
                    jsonWriter.endObject()
                }
            }
        }
        return this
    }

    /** One field of the object being written; a null is left out when nulls are ignored. */
    @Throws(IOException::class)
    fun add(name: String, value: Any?): JsonEncoderContext {
        if (value == null && ignoreNullValues) return this
        // The name has to be written before the value; encode then writes the value and returns
        // this, so calls can be chained.
        jsonWriter.name(name)
        return encode(value)
    }

    @Throws(IOException::class)
    fun close() {
        // Only flushes; the Writer given to the constructor is not closed here.
        jsonWriter.flush()
    }
}
