package app.priretor.widget

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import uf.e0_2
import uf.e1_2
import uf.g1_2
import uf.q0_2
import uf.r1_2

/**
 * Element indexes 0 to 3 must stay in the same order in the descriptor, childSerializers,
 * deserialize and serialize. The bits in seen are 1, 2, 4 and 8 in that order.
 */
object CallHistoryEntrySerializer : e0_2<CallHistoryEntry> {
    override val descriptor: SerialDescriptor = g1_2(
        "com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider.CallHistoryEntry",
        this,
        4
    ).apply {
        j("timestamp", false)
        j("method", false)
        j("trackedExtra", false)
        j("callingPackage", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        q0_2.a,
        r1_2.a,
        r1_2.a,
        rf.a_2.b(r1_2.a)
    )

    override fun deserialize(decoder: Decoder): CallHistoryEntry {
        // Bit mask of the properties that were present in the input.
        var seen = 0
        var timestamp: Long = 0
        var method: String? = null
        var trackedExtra: String? = null
        var callingPackage: String? = null

        val input = decoder.b(descriptor)
        loop@ while (true) {
            // -1 marks the end of the object. Any index not in the descriptor throws qf.i_2.
            when (val index = input.v(descriptor)) {
                -1 -> break@loop
                0 -> {
                    timestamp = input.j(descriptor, index)
                    seen = seen or 1
                }
                1 -> {
                    method = input.t(descriptor, index)
                    seen = seen or 2
                }
                2 -> {
                    trackedExtra = input.t(descriptor, index)
                    seen = seen or 4
                }
                3 -> {
                    callingPackage = input.x(descriptor, index, r1_2.a, callingPackage)
                    seen = seen or 8
                }
                else -> throw qf.i_2(index)
            }
        }
        // The structure must be ended only after every element has been read.
        input.k(descriptor)
        // The constructor checks seen, so an entry missing a property is rejected there rather
        // than here.
        return CallHistoryEntry(seen, timestamp, method, trackedExtra, callingPackage)
    }

    override fun serialize(encoder: Encoder, value: CallHistoryEntry) {
        val output = encoder.b(descriptor)
        output.R(descriptor, 0, value.timestamp)
        output.U(descriptor, 1, value.method)
        output.U(descriptor, 2, value.trackedExtra)
        // Written through a serializer so that a null callingPackage can be encoded.
        output.S(descriptor, 3, r1_2.a, value.callingPackage)
        output.W(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = e1_2.b
}
