/*
 * Lets ListAdapter diff game pairs by equals alone, so an edited pair shows as a removal plus an
 * insertion rather than an update.
 */
package app.cover.launcher

import androidx.recyclerview.widget.DiffUtil
import app.util3.ObjectPair

/**
 * AppsDiffCallback's game kind: both checks compare with ==.
 */
class GameDiffCallback : DiffUtil.ItemCallback<ObjectPair>() {
    override fun areItemsTheSame(oldItem: ObjectPair, newItem: ObjectPair): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: ObjectPair, newItem: ObjectPair): Boolean = oldItem == newItem
}
