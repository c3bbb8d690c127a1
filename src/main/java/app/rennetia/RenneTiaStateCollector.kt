/*
 * Reacts to widget events. A StateValue event acts on both stored jobs and then starts
 * AnimationSuspendLambda on the state toward the offset, kept as pressJob. A k0.l_2 or k0.j_2
 * event acts on pressJob and then starts ThumbnailLoader on the state, kept as releaseJob. Any
 * other event is ignored.
 */
package app.rennetia

import app.common.coroutine.CoroutineLauncher
import app.util.Animatable2
import jf.FlowCollector2
import k0.StateValue
import k0.WidgetEvent

class RenneTiaStateCollector(var releaseJob: ff.m1_2?, var pressJob: ff.m1_2?, val scope: ff.e0_2, val state: Animatable2, val offset: Float) : FlowCollector2<WidgetEvent> {
    override suspend fun emit(value: WidgetEvent) {
        handleEvent(value)
    }

    suspend fun handleEvent(event: WidgetEvent) {
        when (event) {
            is StateValue -> {
                releaseJob?.c(null)
                pressJob?.c(null)
                pressJob = CoroutineLauncher.m(scope, null, AnimationSuspendLambda(state, offset, null, 1), 3)
            }
            is k0.l_2, is k0.j_2 -> {
                // Lets the press animation finish before animating back
                pressJob?.l()
                releaseJob = CoroutineLauncher.m(scope, null, ThumbnailLoader(state, null, 1), 3)
            }
            else -> {}
        }
    }
}
