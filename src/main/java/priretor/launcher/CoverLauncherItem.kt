package priretor.launcher

import android.graphics.drawable.Drawable

/**
 * One slot of the cover launcher: type 1 holds an app, type 0 is the empty slot that adds one.
 */
class CoverLauncherItem(
    @JvmField val type: Int,
    @JvmField val icon: Drawable?,
    @JvmField val packageName: String?
)
