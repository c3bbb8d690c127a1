/*
 * Turns picker items into recycler rows: view types inside typeRange become composable rows built
 * from the strategy, group titles get one extra type, and any other item or type throws.
 * getItemViewType maps each item to a type and onCreateViewHolder maps it back to a holder, so
 * both must agree on typeRange and textViewType.
 */
package app.picker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.helpers.TypedHolder
import androidx.picker.features.composable.ComposableStrategy
import com.samsung.android.almenex.R
import composable.FramePadding
import style.ItemStyle
import app.viewdata.GroupTitleViewData
import holder.ColorPickerHolder
import holder.ComposableViewHolder
import recycler.ParcelKey

class PickerComposableAdapter(
    context: Context,
    strategy: ComposableStrategy,
) : PickerBaseAdapter(context, ItemStyle.SOLID) {
    val composableHelper = TypedHolder(strategy)

    val typeRange: IntRange =
        composableHelper.third
    /**
     * Placing the text type just past the range keeps it from colliding with a composable type; a
     * range of 0..4 gives 5.
     */
    val textViewType = typeRange.last + 1

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        // The strategy's type wins, and GroupTitleViewData is checked only when this chain yields
        // null.
        val viewType = composableHelper.first
            .selectComposableType(data)?.let { composableHelper.second.getViewType(it) }
        if (viewType != null) return viewType
        return when (data) {
            is GroupTitleViewData -> textViewType
            else -> throw RuntimeException("Not Implemented")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParcelKey =
        if (viewType in typeRange) {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.picker_app_composable_row_item_view,
                parent, false
            )
            val type = composableHelper.selectComposableType(viewType)
            // The first frame present picks the start padding: leftFrame before iconFrame,
            // otherwise title padding.
            val framePadding = when {
                type.leftFrame != null -> FramePadding.LeftFramePadding
                type.iconFrame != null -> FramePadding.IconFramePadding
                else -> FramePadding.TitleFramePadding
            }

            view.apply {
                val resources = view.context.resources
                // Only the horizontal padding comes from resources; top and bottom are set to
                // zero.
                setPaddingRelative(
                    resources.getDimensionPixelOffset(framePadding.startPaddingRes),
                    0,
                    resources.getDimensionPixelOffset(R.dimen.picker_app_list_padding_end),
                    0
                )
            }

            ComposableViewHolder(view, composableHelper.selectComposableType(viewType))
        } else when (viewType) {
            textViewType -> ColorPickerHolder(parent.inflate(R.layout.picker_app_text), ItemStyle.SOLID)
            else -> throw RuntimeException("Not Implemented")
        }
}
