/*
 * Gives app rows of a picker list a fixed start margin when the adapter's filtered data holds any
 * category entry, and zero offsets when it holds none. Rows that match the no-indent or all-switch
 * labels, non-app rows and lists whose adapter is not a GridHeaderFooterManager get no offsets
 * from it. In RTL the margin goes on the right.
 */
package app.picker.decoration

import app.picker.adapter.GridHeaderFooterManager
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.almenex.R
import holders.AppHolder
import app.viewdata.CategoryViewData
import records.CallRecordUtils
import records.LabelProvider
import util.ChannelFactory

class CategoryMarginDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    val marginLeft = context.resources.getDimensionPixelOffset(R.dimen.picker_app_list_category_margin_left)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? GridHeaderFooterManager ?: return
        when (val holder = parent.getChildViewHolder(view)) {
            is AppHolder -> {
                if (CallRecordUtils.matches(holder.item, LabelProvider.NoIndent)
                    || CallRecordUtils.matches(holder.item, LabelProvider.AllSwitch)
                ) {
                    return
                } else {
                    val data = adapter.dataSet.dataSetFiltered
                    // The whole filtered set is scanned for each row, and the first category found
                    // sets the margin.
                    for (item in data) {
                        if (item is CategoryViewData) {
                            if (ChannelFactory.isRtl(context)) outRect.set(0, 0, marginLeft, 0)
                            else outRect.set(marginLeft, 0, 0, 0)
                            return
                        }
                    }
                    // No category was found, so offsets are cleared.
                    outRect.set(0, 0, 0, 0)
                }
            }
            else -> return
        }
    }
}
