/*
 * List item carrying a prebuilt View rather than data.
 */
package app.viewdata

import android.view.View

data class HeaderFooterViewData(
    val view: View,
) : ListItemData
