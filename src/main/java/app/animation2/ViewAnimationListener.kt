/*
 * An Animation.AnimationListener that acts only in onAnimationEnd, picking the view's type from
 * kind. For kind 0 on a SwipeRefreshLayout, it either starts G at full alpha or calls f(). When L
 * and j are also set, it tells the game web view activity to reload. Kind 1 chains a new 150 ms
 * LabelProvider animation onto A. Any other kind clears c on a SeslTabRoundRectIndicator.
 */
package app.animation2

import android.util.Log
import android.view.View
import android.view.animation.Animation
import androidx.picker.features.composable.widget.d_2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.SeslTabRoundRectIndicator
import com.samsung.android.coverstar.ui.game.GameWebViewActivity

class ViewAnimationListener(val view: View, val kind: Int) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            0 -> {
                val layout = view as SwipeRefreshLayout

                if (layout.k) {
                    layout.G.setAlpha(255)
                    layout.G.start()

                    if (layout.L) {
                        // The pending action's j and k are cast to the activity and the URL to
                        // load. The swipe indicator is switched on before setupWebView runs with a
                        // null second argument.
                        val action = layout.j
                        if (action != null) {
                            val pending = action as d_2
                            val activity = pending.j as GameWebViewActivity
                            val url = pending.k as String
                            val initialValue = GameWebViewActivity.INITIAL_VALUE
                            Log.d("COVER_STAR", "setOnRefreshListener: ")
                            activity.binding.swipeRefresh.isRefreshing = true
                            activity.setupWebView(url, null)
                        }
                    }

                    // Records A's current top after the animation ends.
                    layout.u = layout.A.getTop()

                } else {
                    layout.f()
                }
            }

            1 -> {
                val layout = view as SwipeRefreshLayout
                layout.I = LabelProvider(layout, 1).apply { setDuration(150L) }
                val buttonSide = layout.A
                // The listener is set to null before clearAnimation, so whatever was attached is
                // no longer reached while the running animation is cleared.
                buttonSide.listener = null
                buttonSide.clearAnimation()
                layout.A.startAnimation(layout.I)
            }

            else -> {
                (view as SeslTabRoundRectIndicator).c = null
            }
        }
    }



    private fun noOpRepeatIndicator(animation: Animation) {}
    private fun noOpStartScale(animation: Animation) {}
    private fun noOpRepeatRefresh(animation: Animation) {}
    private fun noOpStartIndicator(animation: Animation) {}
    private fun noOpStartRefresh(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
    override fun onAnimationStart(animation: Animation) {}
    private fun noOpRepeatScale(animation: Animation) {}

}
