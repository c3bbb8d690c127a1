/*
 * Adapts saveWidgets(null) on the repository into a suspending function of Unit that returns its
 * result.
 */
package app.widget.config

internal class ReadConfigContinuation(private val owner: WidgetConfigRepository) : suspend (Unit) -> Any? {
        override suspend operator fun invoke(p1: Unit): Any? {
            val result = owner.saveWidgets(null)
            return result
        }
    }
