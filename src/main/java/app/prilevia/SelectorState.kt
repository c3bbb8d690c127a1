/*
 * Screen state; when widgets or selectedWidgetId is null, ContentLambda draws no widget section.
 */
package app.prilevia

import app.model.WidgetConfigs

data class SelectorState(
    val enable: Boolean,
    val selectedWidgetId: String?,
    override val cardDeckResetTrigger: Int = 0,
    val widgets: WidgetConfigs?
) : MviState
