/*
 * Lets ListAdapter diff app lists by equals alone, so an item whose equals differs is shown as a
 * removal plus an insertion, never as a change in place.
 */
package app.cover.launcher

import androidx.recyclerview.widget.DiffUtil
import app.util3.AppItem

/**
 * AppsDiffCallback's app kind: both checks compare with ==.
 */
class AppDiffCallback : DiffUtil.ItemCallback<AppItem>() {
    override fun areItemsTheSame(oldItem: AppItem, newItem: AppItem): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: AppItem, newItem: AppItem): Boolean = oldItem == newItem
}
