package app.cache.pages

import android.util.Log
import androidx.picker.features.composable.widget.a_2
import androidx.recyclerview.widget.ListAdapter
import app.cover.launcher.AppsDiffCallback
import app.ui.binding.LayoutBrameTiaGridItemBinding
import app.ui.binding.LayoutBrameTiaListsItemBinding
import app.util3.ObjectPair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.samsung.android.priretor.model.dto.BrameTiaDto
import com.samsung.android.almenex.R

/**
 * Binding is shared by grid and list, and subclasses only create holders of the matching kind.
 */
abstract class BrameTiaAdapter: ListAdapter<ObjectPair, BrameTiaViewHolder>(AppsDiffCallback(2)) {

    override fun onBindViewHolder(holder: BrameTiaViewHolder, position: Int) {
        val item = getItem(position)
        // The branch follows holder.viewType, not the position or getItemViewType.
        when(holder.viewType) {
            0 -> {
                val binding = holder.binding as LayoutBrameTiaGridItemBinding
                binding.item = item
                // A recycled view may have been disabled by an earlier failed banner load, so it
                // is enabled again here.
                binding.root.isEnabled = true
                Glide.with(holder.itemView.context)
                    .load((item.first as BrameTiaDto).metaData.assets.horizontalBanners.last().url)
                    .transform(RoundedCorners(holder.itemView.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)))
                    .i()
                    .A(GameBannerLoadListener(holder, 0))
                    .into(binding.banner)
                val adapter = holder.adapter as BrameTiaGridAdapter
                // the leading number selects the branch of the shared click handler
                binding.root.setOnClickListener(a_2(10, item, adapter))
                // Type 0 matches the grid adapter cast inside the long-click listener.
                binding.root.setOnLongClickListener(BrameTiaLongClickListener(adapter, item, 0))
            }
            else -> {
                val binding = holder.binding as LayoutBrameTiaListsItemBinding
                binding.item = item
                binding.root.isEnabled = true
                Log.d("COVER_STAR",
                    "bind: " + (item.first as BrameTiaDto).metaData.assets.horizontalBanners.last().url)
                Glide.with(holder.itemView.context)
                    .load((item.first as BrameTiaDto).metaData.assets.verticalBanners.last().url)
                    .transform(RoundedCorners(holder.itemView.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)))
                    .i()
                    .A(GameBannerLoadListener(holder, 1))
                    .into(binding.banner)
                val adapter = holder.adapter as BrameTiaListAdapter
                // A different leading number from the grid branch selects the list behaviour.
                binding.root.setOnClickListener(a_2(11, item, adapter))
                // Type 1 matches the list adapter cast inside the long-click listener.
                binding.root.setOnLongClickListener(BrameTiaLongClickListener(adapter, item, 1))
            }
        }
    }
}
