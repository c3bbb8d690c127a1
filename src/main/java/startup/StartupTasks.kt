package startup

import android.content.Context

/** Start-up work that the plug-in runs once where the platform asks for it; none is registered. */
object StartupTasks {
    @JvmField
    val TASKS: List<(Context) -> Unit> = emptyList()

    @JvmStatic
    fun run(context: Context) {
        TASKS.forEach { it(context) }
    }
}
