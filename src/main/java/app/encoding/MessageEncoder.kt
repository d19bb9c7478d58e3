/*
 * Writes each field according to its value's Kotlin type and recurses into nested messages; a
 * value of any other type throws IOException.
 */
package app.encoding

import app.event.EncodedMessage
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

/** Writes an EncodedMessage in protobuf wire format, fields in ascending number order. */
class MessageEncoder {

    @Throws(IOException::class)
    fun encode(message: EncodedMessage, output: OutputStream) {
        val out = CodedOutputStream.newInstance(output)
        // Sorting puts the fields in number order, so {3: "a", 1: 5} writes field 1 before field
        // 3.
        for ((field, value) in message.fields.toSortedMap()) {
            when (value) {
                is Int -> out.writeInt32(field, value)
                is Long -> out.writeInt64(field, value)
                is String -> out.writeString(field, value)
                is ByteArray -> out.writeByteArray(field, value)
                is EncodedMessage -> {
                    // The nested message is encoded into its own buffer first, because its bytes
                    // are written length-prefixed.
                    val nested = ByteArrayOutputStream()
                    encode(value, nested)
                    out.writeByteArray(field, nested.toByteArray())
                }
                else -> throw IOException("No encoder for field $field of type ${value.javaClass.name}")
            }
        }
        // Pushes the buffered bytes to output; the recursive call relies on this so that nested is
        // complete before it is read.
        out.flush()
    }
}
