/*
 * Converts a DDayItem to and from any kotlinx.serialization format element by element, and every
 * one of its eight elements is optional. childSerializers gives the element serializers in index
 * order, and descriptor declares the named elements from them. Both deserialize and serialize use
 * the same indices 0 to 7, so adding or reordering a field means changing all four together.
 * Writing leaves out an element that equals its default unless the format asks for defaults.
 * Reading puts the same defaults back for absent elements, so such values survive a round trip.
 */
package app.model

import app.matrix.Color2
import app.matrix.ColorUtils
import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
object DDayItemSerializer : kotlinx.serialization.internal.GeneratedSerializer<@Serializable DDayItem> {
    /**
     * Index 2 takes the lazy ItemAlign serializer from DDayItem.lazySerializers, and a null entry
     * there makes the !! throw. The descriptor below calls this while the object is being set up,
     * so the throw would come on first use of the serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        ItemTransformSerializer.nullable,
        (DDayItem.lazySerializers[2]!!.value as KSerializer<ItemAlign>).nullable,
        String.serializer(),
        String.serializer(),
        Int.serializer(),
        Boolean.serializer(),
        String.serializer()
    )

    /**
     * Because every element is optional, a decoder may supply none of them. The serial name string
     * is what formats see as the type's name, so changing it changes that identity.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.samsung.android.rennetia.data.model.DDayItem") {
        val children = childSerializers()
        element("id", children[0].descriptor, isOptional = true)
        element("itemTransform", children[1].descriptor, isOptional = true)
        element("itemAlign", children[2].descriptor, isOptional = true)
        element("title", children[3].descriptor, isOptional = true)
        element("targetDate", children[4].descriptor, isOptional = true)
        element("color", children[5].descriptor, isOptional = true)
        element("neon", children[6].descriptor, isOptional = true)
        element("fontFamily", children[7].descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): @Serializable DDayItem {
        val serialDesc = descriptor

        val compositeDecoder = decoder.beginStructure(serialDesc)
        val lazyList: Array<Lazy<*>?> = DDayItem.lazySerializers
        var index: Int
        var element0: String? = null
        var element1: ItemTransform? = null
        var element2: ItemAlign? = null
        var element3: String? = null
        var element4: String? = null
        var element5: Int = 0
        var element6: Boolean = false
        var element7: String? = null
        // Bit n records that element n was read. Only bit 5 is checked later: color is a non-null
        // Int, and its placeholder 0 could be a real value. The other elements use null or false
        // to mean absent.
        var bitmask0: Int = 0

        // Reads elements in whatever order the decoder reports them until DECODE_DONE. A repeated
        // string key overwrites the earlier value, and any index outside 0..7 throws
        // UnknownFieldException.
        while (true) {
            index = compositeDecoder.decodeElementIndex(serialDesc)
            if (index == CompositeDecoder.DECODE_DONE) break

            when (index) {
                0 -> {
                    element0 = compositeDecoder.decodeStringElement(serialDesc, 0)
                    bitmask0 = bitmask0 or 1
                }
                1 -> {
                    // The value read so far is passed in as the old value, for the decoder to use
                    // if this element appears more than once.
                    element1 = compositeDecoder.decodeNullableSerializableElement(
                        serialDesc, 1, ItemTransformSerializer, element1
                    )
                    bitmask0 = bitmask0 or 2
                }
                2 -> {
                    element2 = compositeDecoder.decodeNullableSerializableElement(
                        serialDesc, 2, lazyList[2]!!.value as KSerializer<ItemAlign>, element2
                    )
                    bitmask0 = bitmask0 or 0x4
                }
                3 -> {
                    element3 = compositeDecoder.decodeStringElement(serialDesc, 3)
                    bitmask0 = bitmask0 or 8
                }
                4 -> {
                    element4 = compositeDecoder.decodeStringElement(serialDesc, 4)
                    bitmask0 = bitmask0 or 0x10
                }
                5 -> {
                    element5 = compositeDecoder.decodeIntElement(serialDesc, 5)
                    bitmask0 = bitmask0 or 0x20
                }
                6 -> {
                    element6 = compositeDecoder.decodeBooleanElement(serialDesc, 6)
                    bitmask0 = bitmask0 or 0x40
                }
                7 -> {
                    element7 = compositeDecoder.decodeStringElement(serialDesc, 7)
                    bitmask0 = bitmask0 or 0x80
                }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }

        // This call closes the structure opened above and must come after the loop. For input
        // holding only title and color, bitmask0 is 8 or 0x20 = 0x28. So color keeps the decoded
        // Int, id gets a fresh random UUID and fontFamily becomes "default".
        compositeDecoder.endStructure(serialDesc)
        // Absent elements fall back to the model's defaults
        return DDayItem(
            id = element0 ?: UUID.randomUUID().toString(),
            itemTransform = element1,
            itemAlign = element2,
            title = element3 ?: "",
            targetDate = element4 ?: "",
            color = if ((bitmask0 and 0x20) != 0) element5 else ColorUtils.toArgb(Color2.FIRST_LINE),
            neon = element6,
            fontFamily = element7 ?: "default"
        )
    }

    override fun serialize(encoder: Encoder, value: @Serializable DDayItem) {
        val serialDesc = descriptor

        val compositeEncoder = encoder.beginStructure(serialDesc)
        val lazyList: Array<Lazy<*>?> = DDayItem.lazySerializers

        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 0) || value.id != java.util.UUID.randomUUID().toString()) {
            compositeEncoder.encodeStringElement(serialDesc, 0, value.id)
        }

        // Each element here is written when shouldEncodeElementDefault forces it or when the value
        // differs from what deserialize restores. A null itemTransform is therefore skipped unless
        // forced.
        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 1) || value.itemTransform != null) {
            compositeEncoder.encodeNullableSerializableElement(
                serialDesc, 1, ItemTransformSerializer, value.itemTransform
            )
        }

        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 2) || value.itemAlign != null) {
            compositeEncoder.encodeNullableSerializableElement(
                serialDesc, 2, lazyList[2]!!.value as KSerializer<ItemAlign>, value.itemAlign
            )
        }

        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 3) || value.title != "") {
            compositeEncoder.encodeStringElement(serialDesc, 3, value.title)
        }

        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 4) || value.targetDate != "") {
            compositeEncoder.encodeStringElement(serialDesc, 4, value.targetDate)
        }

        // color is compared with the same ARGB value that deserialize substitutes, so a default
        // color is omitted and comes back unchanged.
        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 5) || value.color != ColorUtils.toArgb(Color2.FIRST_LINE)) {
            compositeEncoder.encodeIntElement(serialDesc, 5, value.color)
        }

        // neon is written only when true or forced, which matches the false that deserialize uses
        // for an absent element.
        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 6) || value.neon) {
            compositeEncoder.encodeBooleanElement(serialDesc, 6, value.neon)
        }

        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 7) || value.fontFamily != "default") {
            compositeEncoder.encodeStringElement(serialDesc, 7, value.fontFamily)
        }

        // Elements skipped above simply do not appear in the output.
        compositeEncoder.endStructure(serialDesc)
    }

    /**
     * Returns an empty array, so this serializer takes no type-argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
