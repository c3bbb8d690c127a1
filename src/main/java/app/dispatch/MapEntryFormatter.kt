/*
 * Formats one map entry as an indented "name = value" line. The key must be a CallRecord, and byte
 * arrays print comma-separated.
 */
package app.dispatch

class MapEntryFormatter : Function1<Map.Entry<*, *>, String> {
    override fun invoke(entry: Map.Entry<*, *>): String {
        val value = entry.value
        val valueStr = if (value is ByteArray) value.joinToString(", ") else entry.value.toString()
        return "  " + (entry.key as CallRecord).name + " = " + valueStr
    }

    companion object {
        @JvmField
        val INSTANCE = MapEntryFormatter()
    }
}
