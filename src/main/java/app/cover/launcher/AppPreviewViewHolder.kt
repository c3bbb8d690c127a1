/*
 * Keeps an app preview row's inflated binding together with its owning adapter, so bind code can
 * reach both from the holder.
 */
package app.cover.launcher

import app.ui.binding.AppPreviewBinding
import androidx.recyclerview.widget.RecyclerView

class AppPreviewViewHolder(
    val adapter: AppPreviewAdapter,
    val binding: AppPreviewBinding
) : RecyclerView.ViewHolder(binding.root)
