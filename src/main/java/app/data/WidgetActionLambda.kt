/*
 * Runs one of several suspend actions chosen by variant. For each action, context is cast to the
 * type that action needs, so a context of the wrong type fails with a ClassCastException. The
 * widgetId flag decides whether, or how far, each action goes. Any variant above 4 falls through
 * to the ProgressState branch.
 */
package app.data

import locale.settings.ProgressState
import app.progress.ProgressStateCollector
import app.filesystem.RenneTiaManager
import app.widget.config.ExtDisplayStateUpdater
import app.util.e0_2
import app.util.e_2
import app.util.f_2
import app.util.o0_2
import app.util.z_2
import id.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.almenex.coroutine.h_2
import r0.b_2
import x0.n0_2
import z2.m0_2

/**
 * 按 `variant` 分派的挂起动作，`context` 为该动作所操作的对象。
 */

internal class WidgetActionLambda(
    private val variant: Int,
    private val context: Any?,
    private val widgetId: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                val repo = context as WidgetRepository
                val source = repo.dataSource
                val id1 = ExtDisplayStateUpdater(1, widgetId)
                val id2 = ExtDisplayStateUpdater(2, widgetId)
                source.saveExtDisplayState(id1, id2)
            }

            1 -> {
                if (widgetId) {
                    val launcher = context as b_2
                    launcher.a(null)
                }
            }

            2 -> {
                val anim = context as e_2
                // Both branches first set the value to 0f, so when the flag is set the repeating
                // animation always starts from zero.
                if (!widgetId) {
                    anim.e(0f)
                } else {
                    val zero = 0f
                    anim.e(zero)
                    val spec = f_2.g(
                        600,
                        0,
                        z_2.c,
                        2,
                    )
                    // The 600-length spec is wrapped with Restart and handed to e_2.c as
                    // repeatSpec.
                    val repeatSpec = e0_2(
                        spec,
                        o0_2.Restart,
                        0,
                    )
                    e_2.c(anim, 6.2831855f, repeatSpec, null, 12)
                }
            }

            3 -> {
                val state = context as n0_2
                if (!m0_2.b(state.k().b)) {
                    val clipboard = state.h
                    // A null state.h only skips the clipboard copy; the selection step below still
                    // runs when the flag is set.
                    if (clipboard != null) {
                        val text = a_2.Q(
                            com.bumptech.glide.d_2.v(state.k())
                        )
                        val androidClip = text.a
                        // The text is placed on Android's system clipboard through setPrimaryClip,
                        // replacing whatever clip was there.
                        val sysClipboard = (clipboard as h_2).a.a
                        sysClipboard.setPrimaryClip(androidClip)
                    }
                    // Builds a new value with both ends at m0_2.d of the old one, passes it to the
                    // state's c callback, then calls o with None.
                    if (widgetId) {
                        val center = m0_2.d(state.k().b)
                        val collapsed = w1.a_2.a(center, center)
                        val newSelection = n0_2.c(state.k().a, collapsed)
                        state.c.invoke(newSelection)
                        state.o(t0.e0_2.None)
                    }
                }
            }

            4 -> {
                val manager = context as RenneTiaManager
                val config = manager.settings
                // With null settings nothing runs and the dispatcher is never switched.
                if (config != null) {
                    withContext(
                        Dispatchers.IO,
                        CallRecord(config, widgetId, false, null),
                    )
                }
            }

            else -> {
                val flow = context as ProgressState
                // coroutineScope suspends until the collector block and every child coroutine it
                // launches have finished.
                coroutineScope(
                    ProgressStateCollector(
                        flow,
                        widgetId,
                        null,
                        1,
                    )
                )
            }
        }
    }
}
