/*
 * Wraps a grid or list item binding with its adapter. The secondary constructor that is used fixes
 * viewType at 0 for grid or 1 for list, and binding code picks its casts from that value. Reading
 * adapter on a holder built through the primary constructor throws.
 */
package app.cache.pages

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LayoutBrameTiaGridItemBinding
import app.ui.binding.LayoutBrameTiaListsItemBinding

class BrameTiaViewHolder (var binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root){

    var viewType: Int = 0

    lateinit var adapter: BrameTiaAdapter

    constructor(adapter: BrameTiaGridAdapter, binding: LayoutBrameTiaGridItemBinding) : this(binding) {
        viewType = 0
        this.adapter = adapter
    }

    constructor(adapter: BrameTiaListAdapter, binding: LayoutBrameTiaListsItemBinding) : this(binding) {
        viewType = 1
        this.adapter = adapter
    }

}
