/*
 * Extends the preference adapter to remember which item view is bound to each preference key, so
 * that other code can reach a preference's on-screen view by its key. `recyclerView` is kept only
 * between attach and detach.
 */
package app.graphics

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap

class CachedPreferenceAdapter(preferenceScreen: PreferenceScreen) :
    PreferenceGroupAdapter(preferenceScreen) {
    var recyclerView: RecyclerView? = null
    val viewsByKey = HashMap<String, View>()
    val mainHandler = Handler(Looper.getMainLooper()!!)
    /**
     * Uses the looper of the thread that builds the adapter, so that thread must have one or `!!`
     * throws.
     */
    val loopHandler = Handler(Looper.myLooper()!!)
    
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }
    
    
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }
    
    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // Recycled holders move between positions, so the view is first unlinked from any older
        // key; each view then maps to one key at most.
        viewsByKey.values.remove(holder.itemView)
        // Remember the bound view of each keyed preference
        val key = item?.key ?: return
        viewsByKey[key] = holder.itemView
    }
}
