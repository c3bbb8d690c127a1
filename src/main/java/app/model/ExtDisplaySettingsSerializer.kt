/*
 * Converts ExtDisplaySettings to and from four serialized fields: reverse, on, brightness and
 * cameraLenzDeadZoneDebug. Deserialization reads field indexes until -1 and records each field
 * found as a bit in seen. It then passes that mask with the values to the ExtDisplaySettings
 * constructor. Serialization leaves out a field when it matches true, true, 1.0f or Triple(0, 0,
 * 60), unless u0 returns true. Only the fourth field's serializer comes from
 * ExtDisplaySettings.serializers, read through .value each time it is needed.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import qf.UnknownFieldException
import uf.BooleanSerializer
import uf.FloatSerializer
import uf.GeneratedSerializer
import uf.PluginGeneratedSerialDescriptor

object ExtDisplaySettingsSerializer : GeneratedSerializer<ExtDisplaySettings> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.rennetia.data.model.ExtDisplaySettings", this, 4
    ).apply {
        j("reverse", true)
        j("on", true)
        j("brightness", true)
        j("cameraLenzDeadZoneDebug", true)
    }


    override fun childSerializers(): Array<KSerializer<*>> {
        // Only entry 3 of ExtDisplaySettings.serializers is read here. The first three fields use
        // fixed primitive serializers, and the order must match the j calls above.
        val serializers = ExtDisplaySettings.serializers
        return arrayOf(
            BooleanSerializer, BooleanSerializer, FloatSerializer, serializers[3].value as KSerializer<*>
        )
    }

    override fun deserialize(decoder: Decoder): ExtDisplaySettings {
        val beginStructure = decoder.b(descriptor)
        val serializers = ExtDisplaySettings.serializers
        // Bit 1 stands for reverse, 2 for on, 4 for brightness and 8 for cameraLenzDeadZoneDebug.
        // For example, input holding only brightness and the triple gives 4 or 8 = 12.
        var seen = 0
        var reverse = false
        var on = false
        var brightness = 0.0f
        var cameraLenzDeadZoneDebug: Triple<Int, Int, Int>? = null
        var decoding = true

        while (decoding) {
            // Any index other than -1 to 3 throws UnknownFieldException. In that case the loop
            // stops and k is never reached.
            when (val index = beginStructure.v(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    reverse = beginStructure.r(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    on = beginStructure.r(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    brightness = beginStructure.E(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    // The current triple is passed back into A, so a repeated index 3 receives the
                    // value decoded before it.
                    cameraLenzDeadZoneDebug = beginStructure.A(
                        descriptor, 3, serializers[3].value as KSerializer<Any?>, cameraLenzDeadZoneDebug
                    ) as Triple<Int, Int, Int>?
                    seen = seen or 8
                }

                else -> throw UnknownFieldException(index)
            }
        }
        beginStructure.k(descriptor)
        // seen is passed as the first argument, so the false, 0.0f and null placeholders can be
        // told apart from decoded values by their missing bits.
        return ExtDisplaySettings(seen, reverse, on, brightness, cameraLenzDeadZoneDebug)
    }

    override fun serialize(encoder: Encoder, value: ExtDisplaySettings) {
        val compositeEncoder = encoder.b(descriptor)
        val serializers = ExtDisplaySettings.serializers
        // reverse and on are written only when false, unless u0 returns true, because true is the
        // value left out.
        if (compositeEncoder.u0(descriptor) || !value.reverse) {
            compositeEncoder.M(descriptor, 0, value.reverse)
        }
        if (compositeEncoder.u0(descriptor) || !value.on) {
            compositeEncoder.M(descriptor, 1, value.on)
        }
        if (compositeEncoder.u0(descriptor) || value.brightness != 1.0f) {
            compositeEncoder.O(descriptor, 2, value.brightness)
        }
        // The check uses equality, so a null triple differs from Triple(0, 0, 60) and is written.
        if (compositeEncoder.u0(descriptor) || value.cameraLenzDeadZoneDebug != Triple(0, 0, 60)) {
            compositeEncoder.T(
                descriptor, 3, serializers[3].value as KSerializer<Any?>,
                value.cameraLenzDeadZoneDebug
            )
        }
        compositeEncoder.W(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = uf.e1_2.b
}
