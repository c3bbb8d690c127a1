package app.flow

import app.graphics.SettingsLoader
import com.samsung.android.almenex.view.PackagePolicySettingsBase

/**
 * RunnableTask's kind 5, posted on the main thread when a saved change names a system package
 * (which the list leaves out): the list is drawn again from the screen's states.
 */
class PolicyListRefreshTask(val loader: SettingsLoader) : Runnable {

    override fun run() {
        PackagePolicySettingsBase.populateList(loader.activity)
    }
}
