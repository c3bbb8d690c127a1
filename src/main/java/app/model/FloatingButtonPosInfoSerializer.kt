/*
 * Maps FloatingButtonPosInfo to and from a two-field structure through the kotlinx.serialization
 * encoder and decoder. The structure holds an Int "side" at index 0 and a Float "ratio" at index
 * 1. The descriptor fixes these names and indices. Both serialize and deserialize address elements
 * by the same indices, so the three must change together.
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
object FloatingButtonPosInfoSerializer : GeneratedSerializer<FloatingButtonPosInfo> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.samsung.android.rennetia.data.model.FloatingButtonPosInfo") {
            element<Int>("side", isOptional = false)
            element<Float>("ratio", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(Int.serializer(), Float.serializer())
    }

    override fun deserialize(decoder: Decoder): FloatingButtonPosInfo {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Both values start at zero and are replaced only when their element index arrives, so the
        // fields may come in any order.
        var ratio = 0.0f
        var side = 0
        var decoding = true
        while (decoding) {
            val index = composite.decodeElementIndex(desc)
            // An index of -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        ratio = composite.decodeFloatElement(desc, 1)
                    } else {
                        throw SerializationException("Unknown element index $index")
                    }
                } else {
                    side = composite.decodeIntElement(desc, 0)
                }
            } else {
                decoding = false
            }
        }
        composite.endStructure(desc)
        // The constructor takes ratio first and side second, the reverse of the serial element
        // order.
        return FloatingButtonPosInfo(ratio, side)
    }

    override fun serialize(encoder: Encoder, value: FloatingButtonPosInfo) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Both fields are written on every call, with no skipping of default values.
        composite.encodeIntElement(desc, 0, value.side)
        composite.encodeFloatElement(desc, 1, value.ratio)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
