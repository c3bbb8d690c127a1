@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.priretor.widget

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = CallHistoryEntrySerializer::class)
data class CallHistoryEntry(
    val timestamp: Long,
    val method: String,
    val trackedExtra: String,
    val callingPackage: String?
) {
    // Used by the serializer; seen is the bit mask of the decoded properties.
    constructor(
        seen: Int,
        timestamp: Long,
        method: String?,
        trackedExtra: String?,
        callingPackage: String?
    ) : this(requireAllFields(seen, timestamp), method!!, trackedExtra!!, callingPackage)

    fun describe(): String {
        val time = HistoryDateFormat.dateFormat.format(Date(timestamp))
        // A null callingPackage is shown as "unknown".
        return "time=$time, method=$method, $trackedExtra, caller=${callingPackage ?: "unknown"}"
    }
}

// All four properties are required; a missing one is reported by the serialization runtime.
private fun requireAllFields(seen: Int, timestamp: Long): Long {
    // 15 means all four bits are set. For example, seen = 11 lacks bit 4, so trackedExtra is
    // missing.
    if (15 != (seen and 0xf)) {
        throwMissingFieldException(seen, 15, CallHistoryEntrySerializer.descriptor)
    }
    return timestamp
}
