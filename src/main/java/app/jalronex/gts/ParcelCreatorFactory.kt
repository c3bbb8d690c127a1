/*
 * Rebuilds parcelled objects of thirteen types, with each Parcelable.Creator instance bound to one
 * kind: kinds 0 to 11 each pick a type, and any other value falls back to ParcelExtended. Each
 * branch reads values in a fixed order that must mirror how the object was written, because a
 * Parcel carries no field names. newArray maps each kind to the same type.
 */
package app.jalronex.gts

import android.os.Parcel
import android.os.Parcelable
import analytics.logging.LogSpecPayload
import analytics.logging.ValueType
import w9.ParcelMetadata
import wb.ParcelPayload
import y.ParcelCounter
import y.ParcelFlags
import y.ParcelNullableBool
import y6.ParcelExtended
import y6.ParcelIndexed
import y6.ParcelPosition

class ParcelCreatorFactory(@JvmField val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(source: Parcel): Any {
        return when (kind) {
            0 -> WidgetHistory(source)
            1 -> Dependency(source)
            2 -> ParcelRecord(source)
            3 -> ParcelSegment(source)
            4 -> {
                // The !! calls throw if a string was written as null, and ValueType.valueOf throws
                // on an unknown name.
                val payload: String = source.readString()!!
                val inputType: ValueType = ValueType.valueOf(source.readString()!!)
                // Each nullable field is a presence int (0 means null), followed by the value only
                // when present; the boolean is stored as an int, where any nonzero value means
                // true.
                val restrictNumericList = source.readInt()
                val restrictNumeric = if (restrictNumericList == 0) null else {
                    val v = source.readInt() != 0
                    v
                }
                val textFieldStateList = source.readInt()
                val textFieldState = if (textFieldStateList == 0) null else {
                    val v = source.readInt()
                    v
                }
                val textValueList = source.readInt()
                val textValue = if (textValueList == 0) null else {
                    val v = source.readFloat()
                    v
                }
                val descriptionSuffixList = source.readString()!!
                val referenceUrlsListList = source.createStringArrayList()!!
                // The map is stored as a presence int, a count n, then n key and value strings in
                // order; LinkedHashMap keeps that order.
                val referenceUrlsList = if (source.readInt() != 0) {
                    val n = source.readInt()
                    val map = LinkedHashMap<String, String>(n)
                    repeat(n) {
                        map.put(source.readString()!!, source.readString()!!)
                    }
                    map
                } else null
                val placeholderText = source.readString()!!
                LogSpecPayload(
                    payload,
                    inputType,
                    restrictNumeric,
                    textFieldState,
                    textValue,
                    descriptionSuffixList,
                    referenceUrlsListList,
                    referenceUrlsList,
                    placeholderText
                )
            }
            // apply runs after the constructor returns, so the trailing value is read after
            // whatever the constructor consumed; the same holds for kinds 7, 8 and 9.
            5 -> ParcelMetadata(source).apply {
                value = source.readValue(ParcelMetadata::class.java.classLoader) as Int?
            }
            6 -> ParcelPayload(source)
            7 -> ParcelFlags(source).apply {
                showDropdown = source.readByte() != 0.toByte()
            }
            8 -> ParcelNullableBool(source).apply {
                // readValue gets no class loader here, whereas kind 5 passes ParcelMetadata's
                // loader.
                iconified = source.readValue(null) as Boolean?
            }
            9 -> ParcelCounter(source).apply {
                expandedMenuItemId = source.readInt()
                overflowOpen = source.readInt()
            }
            10 -> ParcelPosition().apply {
                anchorPosition = source.readInt()
                anchorOffset = source.readInt()
                // Booleans in this branch and the ones below are stored as ints, where only 1
                // means true.
                anchorLayoutFromEnd = source.readInt() == 1
            }
            11 -> ParcelIndexed().apply {
                position = source.readInt()
                gapDirection = source.readInt()
                hasUnwantedGapAfter = source.readInt() == 1
                // A length of 0 or less yields null and reads no array. Otherwise readIntArray
                // fills the new array and throws if the written array's length differs from size.
                gapPerSpan = source.readInt().takeIf { it > 0 }?.let { size ->
                    IntArray(size).also { source.readIntArray(it) }
                }

            }
            else -> ParcelExtended().apply {
                anchorPosition = source.readInt()
                visibleAnchorPosition = source.readInt()
                // The span arrays follow the same length-then-data pattern as gapPerSpan, so a
                // stored length of 0 leaves the field null.
                spanOffsetsSize = source.readInt()
                spanOffsets = spanOffsetsSize.takeIf { it > 0 }?.let { size ->
                    IntArray(size).also { source.readIntArray(it) }
                }
                spanLookupSize = source.readInt()
                spanLookup = spanLookupSize.takeIf { it > 0 }?.let { size ->
                    IntArray(size).also { source.readIntArray(it) }
                }
                reverseLayout = source.readInt() == 1
                anchorLayoutFromEnd = source.readInt() == 1
                lastLayoutRtl = source.readInt() == 1
                // The list elements are read with ParcelIndexed's class loader, and the cast
                // yields null if null was written.
                @Suppress("UNCHECKED_CAST", "DEPRECATION")
                fullSpanItems = source.readArrayList(ParcelIndexed::class.java.classLoader) as ArrayList<ParcelIndexed>?
            }
        }
    }

    /**
     * Must return an array of the same type that createFromParcel builds for this kind, including
     * the ParcelExtended fallback.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            0 -> arrayOfNulls<WidgetHistory>(size)
            1 -> arrayOfNulls<Dependency>(size)
            2 -> arrayOfNulls<ParcelRecord>(size)
            3 -> arrayOfNulls<ParcelSegment>(size)
            4 -> arrayOfNulls<LogSpecPayload>(size)
            5 -> arrayOfNulls<ParcelMetadata>(size)
            6 -> arrayOfNulls<ParcelPayload>(size)
            7 -> arrayOfNulls<ParcelFlags>(size)
            8 -> arrayOfNulls<ParcelNullableBool>(size)
            9 -> arrayOfNulls<ParcelCounter>(size)
            10 -> arrayOfNulls<ParcelPosition>(size)
            11 -> arrayOfNulls<ParcelIndexed>(size)
            else -> arrayOfNulls<ParcelExtended>(size)
        }
    }
}
