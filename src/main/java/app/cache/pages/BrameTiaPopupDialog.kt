/*
 * A game popup placed at the anchor view's position, with two text rows wired to
 * BrameTiaActionListener types 0 and 1. Window setup runs in onCreate, so the anchor location is
 * read when the dialog is first created, not when it is constructed.
 */
package app.cache.pages

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.BrameTiaTextBinding
import com.samsung.android.priretor.model.dto.BrameTiaDto
import com.samsung.android.almenex.R

class BrameTiaPopupDialog(val anchorView: View, val brameTia: BrameTiaDto, val lifecycleOwner: LifecycleOwner) : Dialog(anchorView.context) {

    val binding: BrameTiaTextBinding = BrameTiaTextBinding.inflate(LayoutInflater.from(context))

    val content by lazy {
        binding
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        binding.titleView.setOnClickListener(BrameTiaActionListener(this, 0))
        binding.subtitleView.setOnClickListener(BrameTiaActionListener(this, 1))
        window?.apply {
            val params = attributes
            // Fills loc with the anchor's x and y in its window, for example (24, 310), which
            // become the popup's offsets.
            val loc = intArrayOf(0, 0).also(anchorView::getLocationInWindow)
            params?.apply {
                x = loc[0]
                y = loc[1]
                width = context.resources.getDimensionPixelSize(R.dimen.cover_widget_list_item_dialog_width)
                // The horizontal gravity follows the layout direction, and TOP makes y count down
                // from the top.
                gravity = (if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) Gravity.END else Gravity.START) or Gravity.TOP
                // Clears dimming, lets touches outside the popup reach windows behind it, and
                // reports those touches to the dialog as outside events.
                flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv() or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            }
            this.attributes = params
            setElevation(context.resources.getDimension(R.dimen.cover_widget_list_item_dialog_elevation))
        }
    }
}
