/*
 * Converts CallHistoryEntry to and from any kotlinx.serialization format by hand. The descriptor
 * fixes the element order as timestamp, method, trackedExtra, callingPackage, and indices 0 to 3
 * in deserialize and serialize must follow that same order. deserialize marks each decoded element
 * in a bit mask and hands the mask to the entry's mask-taking constructor, which throws when any
 * of the four is absent. serialize always writes all four.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.priretor.widget

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer

object CallHistoryEntrySerializer : GeneratedSerializer<CallHistoryEntry> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider.CallHistoryEntry"
    ) {
        // An element's position in this block is the index that decodeElementIndex returns and
        // that the encode calls below use.
        element("timestamp", Long.serializer().descriptor)
        element("method", String.serializer().descriptor)
        element("trackedExtra", String.serializer().descriptor)
        // Only callingPackage is nullable, and an explicit null still counts as present.
        element("callingPackage", String.serializer().nullable.descriptor)
    }

    /**
     * One serializer per element, listed in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): CallHistoryEntry {
        // Bit mask of the properties that were present in the input.
        var seen = 0
        // These defaults remain only when an element is missing, and in that case the mask check
        // in the constructor rejects the entry.
        var timestamp: Long = 0
        var method: String? = null
        var trackedExtra: String? = null
        var callingPackage: String? = null

        val input = decoder.beginStructure(descriptor)
        loop@ while (true) {
            // -1 marks the end of the object. Any index not in the descriptor throws a
            // SerializationException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> break@loop
                // Example: input with all four keys gives seen = 1 or 2 or 4 or 8 = 15 and passes.
                // Input without trackedExtra gives 11 and throws a missing field exception. A
                // repeated key overwrites the earlier value and leaves the mask unchanged.
                0 -> {
                    timestamp = input.decodeLongElement(descriptor, index)
                    seen = seen or 1
                }
                1 -> {
                    method = input.decodeStringElement(descriptor, index)
                    seen = seen or 2
                }
                2 -> {
                    trackedExtra = input.decodeStringElement(descriptor, index)
                    seen = seen or 4
                }
                3 -> {
                    // Decoding a null here still sets bit 8, so a null caller is accepted.
                    callingPackage = input.decodeNullableSerializableElement(descriptor, index, String.serializer(), callingPackage)
                    seen = seen or 8
                }
                else -> throw SerializationException("An unknown field for index $index")
            }
        }
        input.endStructure(descriptor)
        // The constructor checks the mask before it unwraps method and trackedExtra, so a missing
        // element is reported as a missing field rather than as a null pointer.
        return CallHistoryEntry(seen, timestamp, method, trackedExtra, callingPackage)
    }

    override fun serialize(encoder: Encoder, value: CallHistoryEntry) {
        val output = encoder.beginStructure(descriptor)
        output.encodeLongElement(descriptor, 0, value.timestamp)
        output.encodeStringElement(descriptor, 1, value.method)
        output.encodeStringElement(descriptor, 2, value.trackedExtra)
        output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.callingPackage)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
