/*
 * Reads and writes VersionOnly as a structure holding one optional Int, "version". Decoding builds
 * the object from a fixed first argument of 1 plus the decoded or default version. Encoding omits
 * the version when it equals 2, so the default used in both methods must stay in step.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object VersionOnlySerializer : GeneratedSerializer<VersionOnly> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.samsung.android.rennetia.data.model.VersionOnly") {
            element<Int>("version", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer())
    }

    override fun deserialize(decoder: Decoder): VersionOnly {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // An absent version keeps the default of 2
        var version = 2
        var decoding = true
        while (decoding) {
            val index = composite.decodeElementIndex(desc)
            // An index of -1 (DECODE_DONE) stops the loop, and any index other than 0 is an error.
            if (index != -1) {
                if (index == 0) {
                    version = composite.decodeIntElement(desc, 0)
                } else {
                    throw SerializationException("Unknown element index $index")
                }
            } else {
                decoding = false
            }
        }
        composite.endStructure(desc)
        // Only the second argument comes from the input, and the first is always 1.
        return VersionOnly(1, version)
    }

    override fun serialize(encoder: Encoder, value: VersionOnly) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // For example, version 3 is always written. Version 2 is written only when the format
        // encodes defaults; otherwise reading back falls to the default above and still gives 2.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.version != 2) {
            composite.encodeIntElement(desc, 0, value.version)
        }
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
