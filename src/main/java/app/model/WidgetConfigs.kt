package app.model

import androidx.compose.runtime.Immutable

/**
 * The stored widgets as one list that Compose treats as stable, so screens that take it skip
 * recomposition while it is the same list.
 */
@Immutable
class WidgetConfigs private constructor(private val widgets: List<WidgetConfig>) : List<WidgetConfig> by widgets {

    override fun equals(other: Any?): Boolean = other is WidgetConfigs && widgets == other.widgets

    override fun hashCode(): Int = widgets.hashCode()

    override fun toString(): String = "WidgetConfigs($widgets)"

    companion object {
        // Copies the list, so a later change to the caller's list does not reach this one.
        @JvmStatic
        fun from(widgets: List<WidgetConfig>): WidgetConfigs = WidgetConfigs(widgets.toList())
    }
}
