/*
 * Converts WidgetConfigsForSmartSwitchLegacy to and from three fields: version, widgets and
 * selectedWidgetId. widgets and selectedWidgetId are written on every call and must be present
 * when reading. version is written only when it differs from 1 or u0 returns true. The widget list
 * serializer is taken from entry 1 of WidgetConfigsForSmartSwitchLegacy.serializers.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import qf.UnknownFieldException
import uf.GeneratedSerializer
import uf.IntSerializer
import uf.PluginGeneratedSerialDescriptor
import uf.StringSerializer

object WidgetConfigsForSmartSwitchLegacySerializer : GeneratedSerializer<WidgetConfigsForSmartSwitchLegacy> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.rennetia.data.model.WidgetConfigsForSmartSwitchLegacy", this, 3
    ).apply {
        j("version", true)
        j("widgets", false)
        j("selectedWidgetId", false)
    }

    /**
     * Entry 1 of serializers is the same list serializer that deserialize and serialize use. The
     * three entries must stay in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer, WidgetConfigsForSmartSwitchLegacy.serializers[1].value as KSerializer<List<WidgetConfigLegacy>>, StringSerializer
    )

    override fun deserialize(decoder: Decoder): WidgetConfigsForSmartSwitchLegacy {
        val beginStructure = decoder.b(descriptor)
        val serializers = WidgetConfigsForSmartSwitchLegacy.serializers
        var widgets: List<WidgetConfigLegacy>? = null
        var decoding = true
        var seen = 0
        var version = 0
        var selectedWidgetId: String? = null

        while (decoding) {
            when (val index = beginStructure.v(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    version = beginStructure.n(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    // The earlier widgets value is passed back into A, so a repeated index 1
                    // receives the list already decoded.
                    widgets = beginStructure.A(descriptor, 1, serializers[1].value as KSerializer<Any?>, widgets) as List<WidgetConfigLegacy>?
                    seen = seen or 2
                }
                2 -> {
                    selectedWidgetId = beginStructure.t(descriptor, 2)
                    seen = seen or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The return below applies !! to widgets and selectedWidgetId. Input that lacks index 1 or
        // 2 therefore ends in NullPointerException.
        beginStructure.k(descriptor)
        // The arguments follow the descriptor order (version, widgets, selectedWidgetId).
        return WidgetConfigsForSmartSwitchLegacy(version, widgets!!, selectedWidgetId!!)
    }

    override fun serialize(encoder: Encoder, value: WidgetConfigsForSmartSwitchLegacy) {
        val beginStructure = encoder.b(descriptor)
        val serializers = WidgetConfigsForSmartSwitchLegacy.serializers
        // version is skipped only when it equals 1 and u0 returns false. For example, version 2 is
        // always written.
        if (beginStructure.u0(descriptor) || value.version != 1) {
            beginStructure.Q(0, value.version, descriptor)
        }
        // widgets and selectedWidgetId have no default check, so they are written every time.
        beginStructure.T(descriptor, 1, serializers[1].value as KSerializer<Any?>, value.widgets)
        beginStructure.U(descriptor, 2, value.selectedWidgetId)
        beginStructure.W(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = uf.e1_2.b
}
