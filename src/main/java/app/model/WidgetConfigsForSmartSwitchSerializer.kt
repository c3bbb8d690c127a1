/*
 * Reads and writes a versioned bundle of widget configurations together with the id of the
 * selected widget. childSerializers lists the element serializers in index order, and descriptor
 * names the three elements from them. Both deserialize and serialize walk the same indices 0 to 2,
 * so all four must stay in step. Only version is optional: unless the format asks for defaults, it
 * is written only when it differs from 2, and it is read back as 2 when absent.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
object WidgetConfigsForSmartSwitchSerializer : kotlinx.serialization.internal.GeneratedSerializer<@Serializable WidgetConfigsForSmartSwitch> {
    /**
     * Index 1 takes the list serializer from the class's lazySerializers array, which must hold a
     * non-null entry there or the !! throws.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        WidgetConfigsForSmartSwitch.lazySerializers[1]!!.value as KSerializer<kotlin.collections.List<WidgetConfig>>,
        String.serializer()
    )

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.samsung.android.rennetia.data.model.WidgetConfigsForSmartSwitch") {
        val children = childSerializers()
        element("version", children[0].descriptor, isOptional = true)
        // These two are marked required, and deserialize enforces that only through its non-null
        // assertions.
        element("widgets", children[1].descriptor, isOptional = false)
        element("selectedWidgetId", children[2].descriptor, isOptional = false)
    }

    override fun deserialize(decoder: Decoder): @Serializable WidgetConfigsForSmartSwitch {
        val serialDesc = descriptor

        val compositeDecoder = decoder.beginStructure(serialDesc)
        val lazyList: Array<Lazy<*>?> = WidgetConfigsForSmartSwitch.lazySerializers
        var index: Int
        var element0: Int = 0
        var element1: kotlin.collections.List<WidgetConfig>? = null
        var element2: String? = null
        // Bit n is set when element n is read; for example, version plus widgets gives 0x3. Only
        // bit 0 is consulted, to tell a decoded version 0 apart from absence.
        var bitmask0: Int = 0

        while (true) {
            index = compositeDecoder.decodeElementIndex(serialDesc)
            if (index == CompositeDecoder.DECODE_DONE) break

            when (index) {
                0 -> {
                    element0 = compositeDecoder.decodeIntElement(serialDesc, 0)
                    bitmask0 = bitmask0 or 1
                }
                1 -> {
                    element1 = compositeDecoder.decodeSerializableElement(
                        serialDesc, 1, lazyList[1]!!.value as KSerializer<kotlin.collections.List<WidgetConfig>>, element1
                    )
                    bitmask0 = bitmask0 or 0x2
                }
                2 -> {
                    element2 = compositeDecoder.decodeStringElement(serialDesc, 2)
                    bitmask0 = bitmask0 or 0x4
                }
                else -> throw kotlinx.serialization.UnknownFieldException(index)
            }
        }

        // A stream lacking widgets or selectedWidgetId leaves that variable null, so the !! in the
        // constructor call throws NullPointerException.
        compositeDecoder.endStructure(serialDesc)
        // An absent version falls back to the model's default
        return WidgetConfigsForSmartSwitch(
            version = if ((bitmask0 and 1) != 0) element0 else 2,
            widgets = element1!!,
            selectedWidgetId = element2!!
        )
    }

    override fun serialize(encoder: Encoder, value: @Serializable WidgetConfigsForSmartSwitch) {
        val serialDesc = descriptor

        val compositeEncoder = encoder.beginStructure(serialDesc)
        val lazyList: Array<Lazy<*>?> = WidgetConfigsForSmartSwitch.lazySerializers

        // Version 2 is skipped unless forced, and deserialize restores it, so it survives a round
        // trip; a version of 5, for example, is always written.
        if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 0) || value.version != 2) {
            compositeEncoder.encodeIntElement(serialDesc, 0, value.version)
        }

        // widgets and selectedWidgetId have no default, so both are written every time.
        compositeEncoder.encodeSerializableElement(
            serialDesc, 1, lazyList[1]!!.value as KSerializer<kotlin.collections.List<WidgetConfig>>, value.widgets
        )

        compositeEncoder.encodeStringElement(serialDesc, 2, value.selectedWidgetId)

        compositeEncoder.endStructure(serialDesc)
    }

    /**
     * Returns an empty array, so the bundle takes no type-argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
