/*
 * Suspending step that submits an item built from the editor state when flagState is true, enabled
 * is false and busyState is false. After one second it sets flagState to true either way.
 */
package app.cache.pagestate

import app.model.TextItem
import kotlinx.coroutines.delay

class DelayedEnableEffect(
    private val enabled: Boolean,
    private val flagState: e1.d1_2,
    private val busyState: e1.d1_2,
    private val itemStateRef: e1.d1_2,
    private val onDelay: (TextItem) -> Unit,
    private val resultState: e1.d1_2,
) {
    suspend fun run() {
        if (flagState.getValue() as Boolean && !enabled) {
            if (!(busyState.getValue() as Boolean)) {
                val snapshot = (itemStateRef.getValue() as ItemEditorState).buildItem()
                ItemEditorKt.submitItem(onDelay, resultState, snapshot)
            }
        }
        delay(1000L)
        flagState.setValue(true)
    }
}
