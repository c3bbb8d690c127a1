/*
 * A Parcelable record of one preference write: an id and nullable typed values.
 * AnalyticsLocal.handleEvent stores the first non-null value, checking boolean, int, float,
 * string, then list.
 */
package analytics.logging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LogSpecPayload(
    val id: String,
    val valueType: LogValueType,
    val booleanValue: Boolean? = null,
    val intValue: Int? = null,
    val floatValue: Float? = null,
    val stringValue: String? = null,
    val stringListValue: ArrayList<String>? = null,
    val customDimension: Map<String, String>? = null,
    val screenName: String? = null
) : Parcelable
