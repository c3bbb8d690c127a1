/*
 * Exposes the repository's migration check as a suspending call that returns its result.
 */
package app.widget.config

internal class LoadConfigContinuation(private val owner: WidgetConfigRepository) {
        suspend fun loadConfig(): Any {
            val result = WidgetConfigRepository.runMigrationCheck(owner)
            return result
        }
    }
