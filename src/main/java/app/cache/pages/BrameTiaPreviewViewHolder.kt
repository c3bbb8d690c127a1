/*
 * Holds a preview row's binding together with a GamePreviewAdapter reference.
 */
package app.cache.pages

import androidx.recyclerview.widget.RecyclerView
import app.cover.launcher.GamePreviewAdapter
import app.ui.binding.LayoutBrameTiaPreviewItemBinding

class BrameTiaPreviewViewHolder(val adapter: GamePreviewAdapter, val binding: LayoutBrameTiaPreviewItemBinding): RecyclerView.ViewHolder(binding.root)
