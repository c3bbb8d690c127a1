package ui.task

import ui.task.b1_2
import ui.task.f1_2

class DeferredViewTask(
    private val host: f1_2,
    private val item: b1_2,
    private val mode: Int   // 0 = apply the item's state while it is still pending, otherwise remove it
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Skips items no longer in host.b, so a removal that ran first makes a later apply
                // do nothing.
                if (item in host.b) {
                    item.a.a(item.c.P, host.a)
                }
            }
            else -> {
                host.b.remove(item)
                host.c.remove(item)
            }
        }
    }
}
