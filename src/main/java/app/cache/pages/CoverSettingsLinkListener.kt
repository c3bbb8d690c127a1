package app.cache.pages

import android.view.View
import androidx.fragment.app.Fragment
import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider
import priretor.launcher.PrireTorUtils

/**
 * The link shown while no game is selected. Opened from the cover screen's widget settings (the
 * widget's configure request), the screen closes back to them; otherwise they are opened with the
 * games widget named.
 */
class CoverSettingsLinkListener(val fromWidgetSettings: Boolean?, val fragment: Fragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (fromWidgetSettings == true) {
            fragment.requireActivity().finish()
        } else {
            PrireTorUtils.openWidgetSettings(fragment.requireContext(), BrameTiaWidgetProvider::class.java)
        }
    }
}
