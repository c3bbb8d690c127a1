/*
 * Holds three helpers that launch coroutines in the given scope. One restarts two animations when
 * a value changes, one starts a pair of tasks for bringing content into view, and one trims
 * navigation state once the current entry is settled.
 */
package app.rennetia

import app.cache.pagestate.SuspendTaskLambda
import app.common.coroutine.CoroutineLauncher
import app.util.Animatable2
import app.util.ContentState
import e1.AnimatedFloat
import e1.BoundsState
import floatingpanel.MultiStateSuspendLambda
import q5.NavEntry
import r0.BringIntoViewController

class RenneTiaSyncLambda {
    suspend fun syncAnimated(scope: ff.e0_2, getValue: () -> Any?, target: Animatable2, sink: Animatable2, gate: e1.d1_2<Boolean>) {
        // Nothing is launched while the gate is false or when the new value already matches the
        // target. getValue must return a Number. A change launches the animation of target toward
        // the new value and ThumbnailLoader on sink.
        if (gate.value) {
            val newValue = (getValue() as Number).toFloat()
            if ((target.d() as Number).toFloat() != newValue) {
                CoroutineLauncher.m(scope, null, AnimationSuspendLambda(target, newValue, null, 0), 3)
                CoroutineLauncher.m(scope, null, ThumbnailLoader(sink, null, 0), 3)
            }
        }
    }

    fun bringIntoView(scope: ff.e0_2, controller: BringIntoViewController, owner: o2.j1_2, bounds: BoundsState, holder: e1.p_2): ff.m1_2 {
        CoroutineLauncher.m(scope, null, SuspendTaskLambda(controller, owner, bounds, null, 3), 3)
        // Both tasks are launched, but only the second task's job is returned to the caller.
        return CoroutineLauncher.m(scope, null, MultiStateSuspendLambda(controller, holder, null, 13), 3)
    }

    fun syncNavEntries(state: ContentState, stack: q5.n0_2, map: MutableMap<Any?, Any?>, entries: AnimatedFloat, selection: r5.i_2) {
        if (state.a.f() == state.d.value) {
            val lastEntry = stack.g.lastOrNull() as NavEntry?
            if (lastEntry == null || state.d.value == lastEntry) {
                (entries.value as List<NavEntry>).forEach { entry ->
                    selection.b().b(entry)
                }
                // Every key except the current entry's is dropped from the map
                val toRemove = map.entries
                    .filter { it.key != (state.d.value as NavEntry).n }
                    .associate { it.key to it.value }
                    .keys
                // The keys are first copied into a separate map, so removing them does not change
                // the entries that are being iterated.
                for (key in toRemove) {
                    map.remove(key)
                }
            }
        }
    }
}
