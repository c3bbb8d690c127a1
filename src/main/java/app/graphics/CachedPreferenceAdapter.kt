package app.graphics

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceScreen
import androidx.recyclerview.widget.RecyclerView
import java.util.HashMap
import app.jalronex.gts.a0_2
import app.jalronex.gts.w_2
import y6.v1_2

class CachedPreferenceAdapter(preferenceScreen: PreferenceScreen) :
    w_2(preferenceScreen) {
    var recyclerView: RecyclerView? = null
    val viewsByKey = HashMap<String, View>()
    val mainHandler = Handler(Looper.getMainLooper()!!)
    /**
     * Construction needs a thread with a Looper; otherwise the `!!` throws.
     */
    val loopHandler = Handler(Looper.myLooper()!!)
    
    
    override fun i(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }
    
    
    override fun j(holder: v1_2, position: Int) {
        // Binding always goes through v so that every bound keyed view is recorded.
        v(holder as a0_2, position)
    }
    
    
    override fun m(recyclerView: RecyclerView) {
        this.recyclerView = null
    }
    
    override fun v(holder: a0_2, position: Int) {
        super.v(holder, position)
        val item = t(position)
        // Remember the bound view of each keyed preference
        val key = item?.t ?: return
        // A later bind for the same key replaces the earlier view.
        viewsByKey[key] = holder.a
    }
}
