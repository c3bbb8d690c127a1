/*
 * Watches one holder's banner load and disables the row when it fails, casting the binding to the
 * grid type for 0 and to the list type otherwise. Both callbacks return false, so Glide still
 * updates the target itself, showing an error drawable if one is set or the loaded image.
 */
package app.cache.pages

import android.graphics.drawable.Drawable
import android.util.Log
import app.ui.binding.LayoutBrameTiaGridItemBinding
import app.ui.binding.LayoutBrameTiaListsItemBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GameBannerLoadListener(val owner: BrameTiaViewHolder, val type: Int): RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when(type) {
            0 -> {
                Log.d("COVER_STAR", "onLoadFailed: ")
                (owner.binding as LayoutBrameTiaGridItemBinding).root.isEnabled = false
            }
            else -> {
                Log.d("COVER_STAR", "onLoadFailed: ")
                (owner.binding as LayoutBrameTiaListsItemBinding).root.isEnabled = false
            }
        }
        // Returning false lets Glide go on to its normal failure handling for the target.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        return false
    }
}
