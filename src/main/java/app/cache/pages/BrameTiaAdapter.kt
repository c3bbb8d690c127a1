/*
 * Binds each ObjectPair to a grid or list row, chosen by the holder's viewType, which only the
 * holder's constructors set. Both branches load the game's banner with Glide and rounded corners,
 * and attach a GameBannerLoadListener that disables the row when the load fails. Taps toggle the
 * game through the owning adapter's view model, and long presses open the game popup.
 */
package app.cache.pages

import android.util.Log
import androidx.recyclerview.widget.ListAdapter
import app.cover.launcher.GameDiffCallback
import app.ui.binding.LayoutBrameTiaGridItemBinding
import app.ui.binding.LayoutBrameTiaListsItemBinding
import app.util3.ObjectPair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.samsung.android.priretor.model.dto.BrameTiaDto
import com.samsung.android.almenex.R

abstract class BrameTiaAdapter: ListAdapter<ObjectPair, BrameTiaViewHolder>(GameDiffCallback()) {

    override fun onBindViewHolder(holder: BrameTiaViewHolder, position: Int) {
        val item = getItem(position)
        when(holder.viewType) {
            0 -> {
                val binding = holder.binding as LayoutBrameTiaGridItemBinding
                binding.item = item
                // Re-enabled on every bind because a recycled holder may have been disabled by an
                // earlier failed banner load.
                binding.root.isEnabled = true
                // Uses the last horizontal banner. An empty banner list makes last() throw
                // NoSuchElementException, and a value that is not a BrameTiaDto throws
                // ClassCastException.
                Glide.with(holder.itemView.context)
                    .load((item.value as BrameTiaDto).metaData.assets.horizontalBanners.last().url)
                    .transform(RoundedCorners(holder.itemView.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)))
                    .listener(GameBannerLoadListener(holder, 0))
                    .into(binding.banner)
                // This cast holds because only the grid constructor sets viewType 0.
                val adapter = holder.adapter as BrameTiaGridAdapter
                binding.root.setOnClickListener(GameToggleListener(item, adapter.viewModel))
                binding.root.setOnLongClickListener(BrameTiaLongClickListener(adapter, item, 0))
            }
            else -> {
                val binding = holder.binding as LayoutBrameTiaListsItemBinding
                binding.item = item
                binding.root.isEnabled = true
                Log.d("COVER_STAR",
                    "bind: " + (item.value as BrameTiaDto).metaData.assets.horizontalBanners.last().url)
                // List rows load the last vertical banner instead, with the same rounding and
                // failure handling.
                Glide.with(holder.itemView.context)
                    .load((item.value as BrameTiaDto).metaData.assets.verticalBanners.last().url)
                    .transform(RoundedCorners(holder.itemView.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)))
                    .listener(GameBannerLoadListener(holder, 1))
                    .into(binding.banner)
                val adapter = holder.adapter as BrameTiaListAdapter
                binding.root.setOnClickListener(GameToggleListener(item, adapter.viewModel))
                // Type 1 makes the long-click listener cast its owner to the list adapter, which
                // matches this holder.
                binding.root.setOnLongClickListener(BrameTiaLongClickListener(adapter, item, 1))
            }
        }
    }
}
