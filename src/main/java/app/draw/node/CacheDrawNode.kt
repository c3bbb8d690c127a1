package app.draw.node

import callbacks.BoundsState
import geometry.EmojiLoadCallback
import unit.Density
import unit.LayoutDirection
import node.DrawScope
import node.Drawable
import node.FloatingPanelViewModel
import node.NodeUtils
import node.StateRefresher
import modifier.LayoutNodeWrapper
import lambdas.NodeCallback

/**
 * A node that caches the result of onDraw calculations in [drawScope]. The cached result is kept
 * until [resetCache] drops it, and is then rebuilt on the next draw.
 */
class CacheDrawNode(
    val drawScope: CacheDrawScope,
    var drawCallback: DrawScope.() -> Unit
) : LayoutNodeWrapper(), FloatingPanelViewModel, ButtonSide, Drawable {
    /**
     * Set only after onDraw has filled drawScope.cachedDraw, and cleared by resetCache, so a false
     * value forces a rebuild on the next draw.
     */
    var drawn = false
    var cache: DrawCache? = null

    init {
        drawScope.node = this
        NodeCallback(this, 7)
    }

    override fun getMeasuredSize(): Long =
        EmojiLoadCallback.toSize(NodeUtils.requireCoordinator(this, 128).measuredSize)

    override fun getLayoutDirection(): LayoutDirection =
        NodeUtils.requireLayoutNode(this).layoutDirection

    override fun getDensity(): Density = NodeUtils.requireLayoutNode(this).density

    /**
     * Clears only the cache, leaving drawn and the onDraw result in place, so the next draw reuses
     * it.
     */
    override fun releaseCache() {
        cache?.clear()
    }

    override fun onCleared() {
        resetCache()
    }

    override fun onRemoved() {
        resetCache()
    }

    override fun onDismissed() {
        resetCache()
    }

    override fun onReleased() {
        resetCache()
    }

    fun resetCache() {
        cache?.clear()
        drawn = false
        // Drop the prior onDraw result so that it is rebuilt on the next draw.
        drawScope.cachedDraw = null
        // Requests a refresh so the node draws again and the cleared result is rebuilt.
        StateRefresher.refresh(this)
    }

    override fun draw(scope: DrawScope) {
        if (!drawn) {
            // Clear the prior result before building a new one.
            drawScope.cachedDraw = null
            // Expected to fill drawScope.cachedDraw.
            StateRefresher.observeReads(this, BoundsState(16, this, drawScope))
            // The onDraw contract was not upheld, so fail fast here.
            if (drawScope.cachedDraw == null) {
                error("DrawResult not defined, did you forget to call onDraw?")
            }
            // Set only after the check passes, so a failed onDraw is tried again on the next draw.
            drawn = true
        }
        // Replays the stored action on every draw; onDraw itself runs only when drawn is false.
        drawScope.cachedDraw!!.drawAction.invoke(scope)
    }
}
