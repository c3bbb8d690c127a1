package app.almenex.coroutine

import android.database.ContentObserver
import android.os.Handler
import app.flow.DoNotShowReloadTask
import torridor.compat.TorriDorComponents

/**
 * SettingsObserver's kind 2: watches the bounds dialog's do-not-show setting for the TorriDor
 * components. target is the TorriDorComponents.
 */
class TorriDorSettingsObserver(val target: Any, handler: Handler) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        // Kind 2 does no work on the notifying thread and only posts to the components'
        // handler.
        (target as TorriDorComponents).handler.post(DoNotShowReloadTask(this))
    }
}
