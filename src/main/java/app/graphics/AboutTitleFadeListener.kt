package app.graphics

import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.almenex.view.AboutActivity

/** AppBarOffsetListener's mode 0: cross-fades About's expanded and collapsed titles as its app bar scrolls. */
class AboutTitleFadeListener(val target: AboutActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
        val self = target
        val totalScrollRange = layout!!.totalScrollRange
        // Cross-fades the collapsed and expanded titles as the app bar scrolls
        val verticalOffsetPercentage = kotlin.math.abs(verticalOffset).toFloat() / totalScrollRange
        // The fraction runs from 0 when expanded to 1 when fully collapsed; an offset of
        // -150 with a range of 300 gives 0.5 for both frames.
        self.collapsedTitleFrame.alpha = verticalOffsetPercentage
        val titleFrame = self.titleFrame
        titleFrame.alpha = 1.0f - verticalOffsetPercentage
    }
}
