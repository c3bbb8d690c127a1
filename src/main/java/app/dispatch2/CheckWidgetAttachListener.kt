package app.dispatch2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

/**
 * Makes the check widget of each attached app-tray row non-clickable and non-focusable, so the
 * row takes the tap and the focus (PageDecorator's kind 0).
 */
class CheckWidgetAttachListener(activity: CoverJalroNexSettingsActivity) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewDetachedFromWindow(view: View) {}

    override fun onChildViewAttachedToWindow(view: View) {
        val widget = view.findViewById<View>(com.samsung.android.almenex.R.id.check_widget)
        if (widget != null) {
            widget.isClickable = false
            // The check widget cannot take taps or focus.
            widget.isFocusable = false
            widget.isFocusableInTouchMode = false
        }
    }
}
