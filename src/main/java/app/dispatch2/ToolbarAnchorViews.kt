package app.dispatch2

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout

/**
 * The views the floating toolbar layout floats against: the screen's toolbar in its activity.
 */
class ToolbarAnchorViews(
    val toolbar: Toolbar,
    val activity: Activity,
    val layout: FloatingToolbarLayout
) : FloatingToolbarLayout.FloatingAware
