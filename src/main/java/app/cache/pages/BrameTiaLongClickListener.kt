/*
 * Opens the game popup on a long press, at most one at a time per adapter. The flag is checked and
 * set on the concrete adapter before show, and the dismiss handler gets 2 for grid and 3 for list.
 */
package app.cache.pages

import android.view.View
import app.rennetia.GamePopupDismissHandler
import app.util3.ObjectPair
import com.samsung.android.priretor.model.dto.BrameTiaDto

/**
 * A type of 0 expects a BrameTiaGridAdapter and other values a list adapter; a mismatch throws
 * ClassCastException.
 */
class BrameTiaLongClickListener(val owner: BrameTiaAdapter, val item: ObjectPair, val type: Int): View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        when(type) {
            0 -> {
                (owner as BrameTiaGridAdapter).apply {
                    if (!popupShown) {
                        // view!! throws if the callback gets a null view; the popup anchors itself
                        // at this view's position in its window.
                        val popup = BrameTiaPopupDialog(view!!, item.value as BrameTiaDto, lifecycleOwner)
                        popup.setOnDismissListener(GamePopupDismissHandler(this, 2))
                        popupShown = true
                        popup.show()
                    }
                }
                // Returns true in every case, which consumes the long press even when no popup
                // opens, so no click follows it.
                return true

            }
            else -> {
                (owner as BrameTiaListAdapter).apply {
                    if (!popupShown) {
                        val popup = BrameTiaPopupDialog(view!!, item.value as BrameTiaDto, lifecycleOwner)
                        popup.setOnDismissListener(GamePopupDismissHandler(this, 3))
                        popupShown = true
                        popup.show()
                    }
                }
                return true

            }
        }
    }

}
