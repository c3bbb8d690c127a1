package app.dispatch2

import android.widget.Toast

/** TaskRunnable2's kind 14: shows the plug-in's toast. target is the AlmeNexImpl, payload the text. */
class PluginToastRunnable(
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        val impl = target as com.samsung.android.almenex.AlmeNexImpl
        val message = payload as CharSequence
        android.widget.Toast.makeText(impl.pluginContext, message, Toast.LENGTH_SHORT).show()
    }
}
