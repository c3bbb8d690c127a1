/*
 * Routes focus changes to one of four targets chosen by kind: the apps launcher settings fragment,
 * a SearchController, a SearchPanel, or a SearchView for any other kind. Each branch casts target
 * to its type, so kind and target must be created as a matching pair.
 */
package app.cover.launcher

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SearchView
import app.search.SearchController
import app.search.SearchPanel
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsFragment

class FocusChangeDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val fragment = target as AppsLauncherSettingsFragment
                val binding = fragment.binding
                // While focused, the preview is hidden and the picker grid height becomes -2, the
                // ViewGroup.LayoutParams wrap-content value; on blur the preview returns and the
                // grid takes the fragment's listHeight.
                if (hasFocus) {
                    binding.previewContainer.previewLayout
                        .setVisibility(View.GONE)
                    binding.pickerGrid.getLayoutParams().height = -2
                } else {
                    binding.previewContainer.previewLayout
                        .setVisibility(View.VISIBLE)
                    binding.pickerGrid.getLayoutParams().height = fragment.listHeight
                }
            }

            1 -> {
                val controller = target as SearchController
                controller.update(controller.isEnabled())
            }

            2 -> {
                val panel = target as SearchPanel
                panel.focused = hasFocus
                panel.refresh()
                // Losing focus also clears selection and pending; gaining focus leaves both as
                // they were.
                if (!hasFocus) {
                    panel.setSelected(false)
                    panel.pending = false
                }
            }

            else -> {
                val searchView = target as SearchView
                if (searchView.N) {
                    // 0 and 8 match View.VISIBLE and View.GONE: 0 is chosen only when focus is
                    // lost and the text is empty after trimming.
                    val visibility =
                        if (!hasFocus && TextUtils.getTrimmedLength(searchView.x.getText()) == 0) 0 else 8
                    searchView.A(visibility)
                }
                val listener = searchView.a0
                // The event is forwarded to a0, when set, only after the visibility step above.
                listener?.onFocusChange(searchView, hasFocus)
            }
        }
    }
}
