/*
 * Acts as a one-argument callback whose behaviour depends on kind. Kind 0 styles a graphics layer
 * from the display settings and two animated values. Kind 1 fills the app preview of
 * AppsLauncherSettingsFragment, and any other kind fills the list of BrameTiaSettingsFragment. The
 * constructor arguments are stored untyped and cast back inside invoke, so each kind needs
 * matching types in owner, extra, target and p1; a mismatch throws ClassCastException on the first
 * call.
 */
package app.cover.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import app.anim.AnimatedFloat
import app.cache.pages.BrameTiaSettingsFragment
import app.cover.launcher.AppsPreviewAdapter
import app.matrix.GraphicsLayerScope
import app.model.ExtDisplaySettings
import app.util.FloatState
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsFragment
import com.samsung.android.almenex.R
import kotlin.math.max
import kotlin.math.min

/**
 * limit has two roles: in kind 0 a value of 1 or 3 turns on aspect scaling, while in the list
 * kinds it is the largest item count that still uses wrap-content height.
 */
class CoverViewUpdater(
    private val owner: Any,
    private val extra: Any,
    private val target: Any,
    private val limit: Int,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Builds the kind 0 variant; note that limit moves from the second argument to the fourth
     * slot.
     */
    constructor(settings: ExtDisplaySettings, limit: Int, animated: AnimatedFloat, floatState: FloatState) :
        this(settings, animated, floatState, limit, 0)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val settings  = owner  as ExtDisplaySettings
                val animated  = extra  as AnimatedFloat
                val floatState = target as FloatState
                val layerScope = p1      as GraphicsLayerScope

                layerScope.setAlpha(settings.brightness)

                layerScope.setRotationZ((animated.value as Number).toFloat())

                // Compute scale if needed (rotation 1 or 3)
                val scale = if (limit == 1 || limit == 3) {
                    val bounds = layerScope.size
                    // size packs the width into the high 32 bits and the height into the low 32
                    // bits, both as raw float bits.
                    val width = Float.fromBits((bounds shr 32).toInt())
                    val height = Float.fromBits(bounds.toInt())
                    val max = max(width, height)
                    val min = min(width, height)
                    // For a 200 x 100 layer this gives 2f, and a square layer gives 1f.
                    max / min  // Aspect ratio normalization
                } else 1f

                // Apply the state value, modified by scale
                val scaleValue = floatState.value as Number
                // X gets the state multiplier on top of scale while Y gets scale alone; with scale
                // 2 and state 0.5, X ends at 1 and Y at 2.
                layerScope.setScaleX(scale * scaleValue.toFloat())

                layerScope.setScaleY(scale)
            }
            1 -> {
                val fragment = owner as AppsLauncherSettingsFragment
                val view = extra as View
                val adapter = target as AppsPreviewAdapter
                val data = p1 as List<*>

                // Clear previous container views
                fragment.binding.previewBinding.container.removeAllViews()

                // The clearing above runs on every call, so repeated empty lists never stack extra
                // images; an empty list shows a single add-apps image and clears the adapter.
                if (data.isEmpty()) {
                    // Show empty state (add apps)
                    fragment.binding.previewBinding.container.removeAllViews()
                    fragment.binding.previewBinding.container.visibility = View.VISIBLE

                    val imageView = ImageView(view.context).apply {
                        setImageResource(R.drawable.ic_add_apps)
                    }
                    fragment.binding.previewBinding.container.addView(imageView)

                    adapter.submitList(emptyList<Any?>())
                } else if (data.size <= limit) {
                    // Few items: hide container and let recycler view wrap content
                    fragment.binding.previewBinding.container.visibility = View.GONE
                    // With limit 3, a list of 2 or 3 items takes this branch, and 4 or more items
                    // take the next one.
                    fragment.binding.previewBinding.coverWidgetRecyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    adapter.submitList(data)
                } else {
                    // Too many items: hide container, recycler fills available space
                    fragment.binding.previewBinding.container.visibility = View.GONE
                    fragment.binding.previewBinding.coverWidgetRecyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
                        // A fixed height of 0 replaces WRAP_CONTENT, so the list stops sizing
                        // itself to its items.
                        height = 0
                    }
                    adapter.submitList(data)
                }
            }

            else -> {
                // Same flow as kind 1, but against listBinding and the add-games image; every kind
                // other than 0 or 1 lands here.
                val fragment = owner as BrameTiaSettingsFragment
                val view = extra as View
                val adapter = target as AppsPreviewAdapter
                val data = p1 as List<*>

                // Clear previous views
                fragment.binding.listBinding.container.removeAllViews()

                if (data.isEmpty()) {
                    // Show empty state (add games)
                    fragment.binding.listBinding.container.removeAllViews()
                    fragment.binding.listBinding.container.visibility = View.VISIBLE

                    val imageView = ImageView(view.context).apply {
                        setImageResource(R.drawable.ic_add_games)
                    }
                    fragment.binding.listBinding.container.addView(imageView)

                    adapter.submitList(emptyList<Any?>())
                } else if (data.size <= limit) {
                    // Few items: hide container and let recycler view wrap content
                    fragment.binding.listBinding.container.visibility = View.GONE
                    fragment.binding.listBinding.coverWidgetRecyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    adapter.submitList(data)
                } else {
                    // Too many items: hide container, recycler fills available space
                    fragment.binding.listBinding.container.visibility = View.GONE
                    fragment.binding.listBinding.coverWidgetRecyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = 0
                    }
                    adapter.submitList(data)
                }
            }
        }
    }
}
