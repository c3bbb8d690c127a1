/*
 * Shows each selected game as a rounded banner image. GameDiffCallback diffs the ObjectPair list,
 * onCreateViewHolder inflates the preview item and gives the holder this adapter, and
 * onBindViewHolder loads the game's banner through Glide and sets the tap to act on this adapter's
 * viewModel.
 */
package app.cover.launcher

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import app.cache.pages.BrameTiaPreviewViewHolder
import app.cache.pages.GameToggleListener
import app.ui.binding.LayoutBrameTiaPreviewItemBinding
import app.util3.GameListViewModel
import app.util3.ObjectPair
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.samsung.android.almenex.R
import com.samsung.android.priretor.model.dto.BrameTiaDto

/**
 * AppsPreviewAdapter's game kind: the selected games' banners in the widget preview; a tap
 * removes one from the selection.
 */
class GamePreviewAdapter(val viewModel: GameListViewModel) : ListAdapter<ObjectPair, BrameTiaPreviewViewHolder>(GameDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrameTiaPreviewViewHolder {
        val binding = DataBindingUtil.inflate<LayoutBrameTiaPreviewItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.layout_game_snacks_preview_item,
            parent,
            false
        )
        // The holder keeps this adapter, so binding reaches viewModel through gameHolder.adapter.
        return BrameTiaPreviewViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: BrameTiaPreviewViewHolder, position: Int) {
        val gameHolder = holder
        val item = getItem(position)
        val binding = gameHolder.binding
        val imageView = binding.previewImage
        // Each item's value must be a BrameTiaDto with at least one horizontal banner; the last
        // banner's URL is shown, and an empty banner list makes last() throw.
        val url = (item.value as BrameTiaDto)
            .metaData
            .assets
            .horizontalBanners
            .last()
            .url
        Glide.with(imageView)
            .load(url)
            .transform(
                RoundedCorners(
                    gameHolder.itemView.getResources()
                        .getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)
                )
            )
            .into(imageView)
        // A new listener is set on every bind, so a recycled row acts on the item it now shows.
        binding.previewLayout.setOnClickListener(
            GameToggleListener(item, gameHolder.adapter.viewModel)
        )
    }
}
