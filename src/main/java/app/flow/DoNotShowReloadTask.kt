package app.flow

import app.almenex.coroutine.TorriDorSettingsObserver
import torridor.compat.TorriDorComponents

/**
 * RunnableTask's kind 26: after the do-not-show setting changed, the bounds-compat manager's
 * cached flag is read again, on the components' handler thread.
 */
class DoNotShowReloadTask(val observer: TorriDorSettingsObserver) : Runnable {

    override fun run() {
        val manager = (observer.target as TorriDorComponents).manager
        manager.doNotShowAgain = manager.settingsHelper.isDoNotShowBoundsDialog()
    }
}
