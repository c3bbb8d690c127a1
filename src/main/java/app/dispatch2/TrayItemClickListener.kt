package app.dispatch2

import android.view.View
import android.widget.Toast
import androidx.picker.model.AppData
import androidx.picker.widget.SeslAppPickerGridView
import appdata.AppDataItem
import com.samsung.android.almenex.R
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity

/**
 * A tap on an app of the app-tray grid checks or unchecks it. The tray holds at most 50 apps:
 * a tap on an unchecked app at 50 is refused with a toast.
 */
class TrayItemClickListener(
    val activity: CoverJalroNexSettingsActivity,
    val grid: SeslAppPickerGridView
) : SeslAppPickerGridView.OnItemClickEventListener {

    override fun onClick(view: View, appData: AppData): Boolean {
        val viewModel = activity.getViewModel()
        val item = viewModel.findItem((appData as AppDataItem).getComponentKey()) ?: return false
        val selected = viewModel.selectedItems.value.orEmpty().toMutableList()
        if (item in selected) {
            selected.remove(item)
            item.setChecked(false)
        } else {
            if (selected.size >= MAX_APPS) {
                Toast.makeText(activity, activity.getString(R.string.app_tray_max_apps, MAX_APPS), Toast.LENGTH_SHORT).show()
                return false
            }
            selected.add(item)
            item.setChecked(true)
        }
        viewModel.selectedItems.value = selected
        viewModel.updateStatusText()
        return true
    }

    companion object {
        const val MAX_APPS = 50
    }
}
