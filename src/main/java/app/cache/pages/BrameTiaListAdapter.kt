/*
 * List version of the game adapter. It inflates the list item layout, ties each binding to the
 * given lifecycle owner, and builds holders with viewType 1. The long-click listener sets
 * popupShown, and while it stays true, further long presses open no popup.
 */
package app.cache.pages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.LayoutBrameTiaListsItemBinding
import app.util3.GameListViewModel
import com.samsung.android.almenex.R

class BrameTiaListAdapter (val viewModel: GameListViewModel, val lifecycleOwner: LifecycleOwner): BrameTiaAdapter() {

    @JvmField
    var popupShown = false

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): BrameTiaViewHolder {
        val binding = DataBindingUtil.inflate<LayoutBrameTiaListsItemBinding>(
            LayoutInflater.from(parentView.context), R.layout.layout_game_snacks_lists_item, parentView,
            false
        )
        binding.lifecycleOwner = lifecycleOwner
        return BrameTiaViewHolder(this, binding)    }

}
