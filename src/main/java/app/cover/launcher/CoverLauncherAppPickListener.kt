package app.cover.launcher

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.picker.model.AppData
import androidx.picker.widget.SeslAppPickerGridView
import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity

/**
 * A tap on an app of the cover launcher picker returns its package and the slot index, then closes
 * the picker (MultiTypeHandler's kind 24).
 */
class CoverLauncherAppPickListener(private val activity: CoverLauncherAppPickerActivity) :
    SeslAppPickerGridView.OnItemClickEventListener {

    override fun onClick(view: View?, data: AppData): Boolean {
        val intent = Intent()
        intent.putExtra("key_package_name", data.packageName)
        // A negative index means no slot was chosen, and the extra is left out.
        val index = activity.appItemIndex
        if (index >= 0) {
            intent.putExtra("key_app_item_index", index)
        }
        activity.setResult(
            Activity.RESULT_OK,
            intent
        )
        activity.finish()
        // The activity is finished before returning false.
        return false
    }
}
