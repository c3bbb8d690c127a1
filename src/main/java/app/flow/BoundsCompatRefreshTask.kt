package app.flow

import torridor.compat.BoundsCompatManager

/**
 * RunnableTask's kind 25: a package appeared that gets no dialog, so display compat is applied
 * again for the current user.
 */
class BoundsCompatRefreshTask(val manager: BoundsCompatManager) : Runnable {

    override fun run() {
        manager.refreshForCurrentUser()
    }
}
