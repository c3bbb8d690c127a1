/*
 * Saves the external display state through an updater built from safe and a bundle writer built
 * from safe and enabled.
 */
package app.data

import app.widget.config.ExtDisplayStateBundleWriter
import app.widget.config.ExtDisplayStateUpdater

class ToggleStateUpdater(val owner : WidgetRepository, val safe : Boolean, val enabled: Boolean ) {
    suspend operator fun invoke() = with(owner.dataSource) {
        owner.dataSource.saveExtDisplayState(
            ExtDisplayStateUpdater(0, safe),
            ExtDisplayStateBundleWriter(safe, enabled)
        )
    }
}
