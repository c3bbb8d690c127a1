/*
 * Shows a row of preview tiles for either launcher apps (kind 0) or game entries (kind 1), with a
 * diff callback built from the same kind. The public constructors tie kind to the view model type,
 * and the casts during binding rely on that. For apps, each bind loads the tray icon and drops
 * items that have none from the view model. For games, it loads the last horizontal banner through
 * Glide with rounded corners. Both attach a click listener built by a_2 from the owning adapter
 * and the item.
 */
package app.cover.launcher

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.c1_2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.samsung.android.coverstar.model.dto.BrameTiaDto
import com.samsung.android.almenex.R
import app.cache.pages.BrameTiaPreviewViewHolder
import app.helper.ListConsumer
import app.helper.ParcelKey
import app.icon.getAppIconForTray
import app.util3.AppListViewModel
import app.util3.GameListViewModel
import app.util3.AppItem
import app.util3.ObjectPair
import app.ui.binding.AppPreviewBinding
import app.ui.binding.LayoutBrameTiaPreviewItemBinding

class AppsPreviewAdapter private constructor(
    private val kind: Int,
    val viewModel: c1_2,
) : ListConsumer<Any>(AppsDiffCallback(kind)) {

    constructor(viewModel: AppListViewModel) : this(0, viewModel)

    constructor(viewModel: GameListViewModel) : this(1, viewModel)

    /**
     * Inflates the layout matching kind through v4.d_2.a and wraps it in the holder type that
     * onBindViewHolder later casts back to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParcelKey = when (kind) {
        0 -> {
            val binding = v4.d_2.a(
                R.layout.layout_apps_launcher_preview_item,
                LayoutInflater.from(parent.context),
                parent
            ) as AppPreviewBinding
            AppPreviewViewHolder(this, binding)
        }

        else -> {
            val binding = v4.d_2.a(
                R.layout.layout_game_snacks_preview_item,
                LayoutInflater.from(parent.context),
                parent
            ) as LayoutBrameTiaPreviewItemBinding
            BrameTiaPreviewViewHolder(this, binding)
        }
    }

    override fun onBindViewHolder(holder: ParcelKey, position: Int) {
        when (kind) {
            0 -> {
                val appHolder = holder as AppPreviewViewHolder
                val item = getItem(position) as AppItem
                val ownerAdapter = appHolder.adapter
                val binding = appHolder.binding
                val context = binding.root.getContext()
                val app = item.appInfo
                val drawable: Drawable? = getAppIconForTray(
                    context,
                    app.packageName,
                    app.className
                )
                // An app with no tray icon is removed from the view model instead of being shown
                // blank; the click listener below is still set on this holder.
                if (drawable != null) {
                    binding.previewImage.setImageDrawable(drawable)
                } else {
                    val vm = ownerAdapter.viewModel as AppListViewModel
                    vm.removeApp(item)
                }
                binding.previewLayout.setOnClickListener(
                    androidx.picker.features.composable.widget.a_2(6, ownerAdapter, item)
                )
            }

            else -> {
                val gameHolder = holder as BrameTiaPreviewViewHolder
                val item = getItem(position) as ObjectPair
                val binding = gameHolder.binding
                val imageView = binding.previewImage
                // last() throws on an empty horizontalBanners list, so each game entry needs at
                // least one banner.
                val url = (item.metaData as BrameTiaDto)
                    .metaData
                    .assets
                    .horizontalBanners
                    .last()
                    .url
                // The corner radius comes from the cover_widget_list_item_radius dimension, read
                // in pixels from the item view's resources.
                Glide.with(imageView)
                    .load(url)
                    .transform(
                        RoundedCorners(
                            gameHolder.itemView.getResources()
                                .getDimensionPixelSize(R.dimen.cover_widget_list_item_radius)
                        )
                    )
                    .i()
                    .into(imageView)
                binding.previewLayout.setOnClickListener(
                    androidx.picker.features.composable.widget.a_2(12, gameHolder.adapter, item)
                )
            }
        }
    }
}
