package app.cover.launcher

import app.ui.binding.AppPreviewBinding
import app.helper.ParcelKey

/**
 * Keeps the owning adapter so click handlers created during binding can reach its view model.
 */
class AppPreviewViewHolder(
    val adapter: AppsPreviewAdapter,
    val binding: AppPreviewBinding
) : ParcelKey(binding.root)
