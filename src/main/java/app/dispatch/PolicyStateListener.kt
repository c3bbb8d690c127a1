/*
 * Copies switch changes into the screen's appStates and appExtras maps and asks its messageHandler
 * to save a second later; while message 1 is pending no further message is queued, so changes made
 * within that second share one save.
 */
package app.dispatch

import androidx.picker.widget.SeslAppPickerListView
import app.graphics.ConstantBiFunction
import appdata.AppDataItem
import com.samsung.android.almenex.view.PackagePolicySettingsBase

/**
 * The policy screens' app-list listener (DispatchHolder's kind 8): each switch change is kept
 * and saved after a second, together with the changes made meanwhile.
 */
class PolicyStateListener(@JvmField val target: PackagePolicySettingsBase) :
    SeslAppPickerListView.OnStateChangeListener {

    override fun onStateAllChanged(selected: Boolean) {
        val view = target
        val value = view.getDefaultPolicyValue(selected)
        val map = view.appStates
        // Every app gets the same value for the new all-switch state, and appExtras then receives
        // the whole map.
        map.replaceAll(ConstantBiFunction(value))
        view.appExtras.putAll(map)
        if (!view.messageHandler.hasMessages(1)) {
            view.messageHandler.sendEmptyMessageDelayed(2, 1000L)
        }
    }

    override fun onStateChanged(item: AppDataItem, checked: Boolean) {
        val view = target
        val value = view.getDefaultPolicyValue(checked)
        val key: String? = item.packageName
        // A null package name or policy value leaves both maps and the handler untouched; replace
        // changes only packages already in appStates.
        if (key != null && value != null) {
            view.appStates.replace(key, value)
            view.appExtras.put(key, value)
            if (!view.messageHandler.hasMessages(1)) {
                view.messageHandler.sendEmptyMessageDelayed(1, 1000L)
            }
        }
    }
}
