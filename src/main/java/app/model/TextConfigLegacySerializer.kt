/*
 * Converts TextConfigLegacy to and from eight serialized fields, each of which may be absent.
 * serialize leaves out every field equal to its default, unless u0 returns true. deserialize
 * collects the fields it meets, then fills each missing one with that same default when it builds
 * the object. The defaults are written out separately in both methods, so they have to be changed
 * together.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import qf.UnknownFieldException
import uf.BooleanSerializer
import uf.FloatSerializer
import uf.GeneratedSerializer
import uf.IntSerializer
import uf.PluginGeneratedSerialDescriptor
import uf.StringSerializer

object TextConfigLegacySerializer : GeneratedSerializer<TextConfigLegacy> {
    override val descriptor = PluginGeneratedSerialDescriptor(
        "com.samsung.android.rennetia.data.model.TextConfigLegacy", this, 8
    ).apply {
        j("text", true)
        j("fontSize", true)
        j("fontWeight", true)
        j("color", true)
        j("neon", true)
        j("scale", true)
        j("fontFamily", true)
        j("textAlign", true)
    }

    /**
     * Order must match the j calls in descriptor: text, fontSize, fontWeight, color, neon, scale,
     * fontFamily, textAlign.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        IntSerializer,
        StringSerializer,
        IntSerializer,
        BooleanSerializer,
        FloatSerializer,
        StringSerializer,
        StringSerializer
    )

    override fun deserialize(decoder: Decoder): TextConfigLegacy {
        val beginStructure = decoder.b(descriptor)
        // Bits 1 through 128 follow field indices 0 to 7. The mask tells decoded values from
        // placeholders when the constructor arguments are chosen.
        var seen = 0
        // These are placeholder starting values. The nullable strings are dereferenced with !!
        // only when their bit is set, after the matching branch has assigned them.
        var fontSize = 0
        var color = 0
        var neon = false
        var text: String? = null
        var fontWeight: String? = null
        var fontFamily: String? = null
        var textAlign: String? = null
        var scale = 0.0f
        var decoding = true

        // For example, input holding only text and scale sets seen to 1 or 32 = 33. fontSize then
        // becomes 50, fontWeight becomes "Normal", and color, neon, fontFamily and textAlign take
        // their defaults too.
        while (decoding) {
            // A repeated index overwrites the earlier value and sets the same bit again. Any index
            // other than -1 to 7 throws UnknownFieldException.
            when (val index = beginStructure.v(descriptor)) {
                -1 -> decoding = false
                0 -> {
                    text = beginStructure.t(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    fontSize = beginStructure.n(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    fontWeight = beginStructure.t(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    color = beginStructure.n(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    neon = beginStructure.r(descriptor, 4)
                    seen = seen or 16
                }
                5 -> {
                    scale = beginStructure.E(descriptor, 5)
                    seen = seen or 32
                }
                6 -> {
                    fontFamily = beginStructure.t(descriptor, 6)
                    seen = seen or 64
                }
                7 -> {
                    textAlign = beginStructure.t(descriptor, 7)
                    seen = seen or 128
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // k is reached only after -1 ends the loop. An UnknownFieldException leaves the loop
        // before this call.
        beginStructure.k(descriptor)
        // A field whose bit is clear in seen takes the same default that serialize omits.
        return TextConfigLegacy(
            text = if ((seen and 1) != 0) text!! else "",
            fontSize = if ((seen and 2) != 0) fontSize else 50,
            fontWeight = if ((seen and 4) != 0) fontWeight!! else "Normal",
            color = if ((seen and 8) != 0) color else x1.d0_2.s(x1.o_2.c),
            neon = if ((seen and 16) != 0) neon else false,
            scale = if ((seen and 32) != 0) scale else 1.0f,
            fontFamily = if ((seen and 64) != 0) fontFamily!! else "default",
            textAlign = if ((seen and 128) != 0) textAlign!! else "Center"
        )
    }

    override fun serialize(encoder: Encoder, value: TextConfigLegacy) {
        val beginStructure = encoder.b(descriptor)
        // An empty text is left out here and comes back as the empty-string default when read.
        if (beginStructure.u0(descriptor) || value.text != "") {
            beginStructure.U(descriptor, 0, value.text)
        }
        if (beginStructure.u0(descriptor) || value.fontSize != 50) {
            // Q takes the index first and the descriptor last, unlike the U, M and O calls, so its
            // argument order must be kept when editing.
            beginStructure.Q(1, value.fontSize, descriptor)
        }
        if (beginStructure.u0(descriptor) || value.fontWeight != "Normal") {
            beginStructure.U(descriptor, 2, value.fontWeight)
        }
        // The color default is computed on every call with the same expression deserialize uses.
        // If one of them changed, an omitted color would read back as a different value.
        if (beginStructure.u0(descriptor) || value.color != x1.d0_2.s(x1.o_2.c)) {
            beginStructure.Q(3, value.color, descriptor)
        }
        // neon is written only when true, since false is the value deserialize supplies when it is
        // missing.
        if (beginStructure.u0(descriptor) || value.neon) {
            beginStructure.M(descriptor, 4, value.neon)
        }
        if (beginStructure.u0(descriptor) || value.scale != 1.0f) {
            beginStructure.O(descriptor, 5, value.scale)
        }
        if (beginStructure.u0(descriptor) || value.fontFamily != "default") {
            beginStructure.U(descriptor, 6, value.fontFamily)
        }
        if (beginStructure.u0(descriptor) || value.textAlign != "Center") {
            beginStructure.U(descriptor, 7, value.textAlign)
        }
        beginStructure.W(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = uf.e1_2.b
}
