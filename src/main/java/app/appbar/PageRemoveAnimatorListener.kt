/*
 * Removes a page once an animation ends: the app bar view moves past and removes the page at the
 * given position, then drops that position's indicator.
 */
package app.appbar

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView

class PageRemoveAnimatorListener(val appBarView: BasicViewPagerAppBarView, val viewPager: ViewPager2, val position: Int): Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // The page goes before its indicator, and both use the same position captured at
        // construction.
        appBarView.moveNextAndRemove(viewPager, position)
        appBarView.removeIndicator(position)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
