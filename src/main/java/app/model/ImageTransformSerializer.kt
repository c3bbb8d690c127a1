/*
 * Converts ImageTransform to and from a structure of four optional Floats: scale, offsetX, offsetY
 * and rotation at indices 0 to 3. Decoding starts from a scale of 1 and zero for the others, so
 * missing fields fall back to those values. Encoding drops any field equal to that default unless
 * the format asks for defaults. A round trip therefore restores the same values while keeping the
 * output small.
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
object ImageTransformSerializer : GeneratedSerializer<ImageTransform> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.samsung.android.rennetia.data.model.ImageTransform") {
            element<Float>("scale", isOptional = true)
            element<Float>("offsetX", isOptional = true)
            element<Float>("offsetY", isOptional = true)
            element<Float>("rotation", isOptional = true)
        }

    /**
     * The array order follows the descriptor's element indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val floatSerializer = Float.serializer()
        return arrayOf(floatSerializer, floatSerializer, floatSerializer, floatSerializer)
    }

    override fun deserialize(decoder: Decoder): ImageTransform {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var decoding = true
        // These starting values must match the defaults compared against in serialize, or omitted
        // fields would come back with different values.
        var scale = 1.0f
        var offsetX = 0.0f
        var offsetY = 0.0f
        var rotation = 0.0f
        while (decoding) {
            val index = composite.decodeElementIndex(desc)
            // Index -1 (DECODE_DONE) ends the loop, and any index above 3 is rejected.
            if (index != -1) {
                if (index == 0) {
                    scale = composite.decodeFloatElement(desc, 0)
                } else if (index == 1) {
                    offsetX = composite.decodeFloatElement(desc, 1)
                } else if (index == 2) {
                    offsetY = composite.decodeFloatElement(desc, 2)
                } else if (index == 3) {
                    rotation = composite.decodeFloatElement(desc, 3)
                } else {
                    throw SerializationException("Unknown element index $index")
                }
            } else {
                decoding = false
            }
        }
        composite.endStructure(desc)
        // Arguments are passed in element index order.
        return ImageTransform(scale, offsetX, offsetY, rotation)
    }

    override fun serialize(encoder: Encoder, value: ImageTransform) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // Float.compare separates -0.0f and NaN from ordinary values, so such values differ from
        // the default and are written. For example, offsetX = -0.0f gives compare(-0.0f, 0.0f) =
        // -1 and is encoded, while 0.0f is skipped.
        if (composite.shouldEncodeElementDefault(desc, 0) || java.lang.Float.compare(value.scale, 1.0f) != 0) {
            composite.encodeFloatElement(desc, 0, value.scale)
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || java.lang.Float.compare(value.offsetX, 0.0f) != 0) {
            composite.encodeFloatElement(desc, 1, value.offsetX)
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || java.lang.Float.compare(value.offsetY, 0.0f) != 0) {
            composite.encodeFloatElement(desc, 2, value.offsetY)
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || java.lang.Float.compare(value.rotation, 0.0f) != 0) {
            composite.encodeFloatElement(desc, 3, value.rotation)
        }
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
