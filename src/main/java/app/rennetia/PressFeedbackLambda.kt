package app.rennetia

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

/**
 * Collects the interactions of [interactionSource] and hands each one, together with
 * [scaleAnimatable] and [pressedScale], to a [PressInteractionCollector].
 */
class PressFeedbackLambda(
    val interactionSource: k0.i_2,
    val scaleAnimatable: f0.e_2,
    val pressedScale: Float,
) : suspend (ff.e0_2) -> Unit {

    /**
     * Returns at once unless jf.y0.k yields COROUTINE_SUSPENDED; then invoke stays suspended until
     * continuation resumes.
     */
    override suspend fun invoke(scope: ff.e0_2) {
        // Both refs start null, and the collector shares them across interactions for the span of
        // this call.
        val pressRef = Ref.ObjectRef<Any?>()
        val jobRef = Ref.ObjectRef<Any?>()
        val interactions = interactionSource.a
        val collector = PressInteractionCollector(jobRef, pressRef, scope, scaleAnimatable, pressedScale)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            jf.y0.k(interactions, collector, continuation)
        }
    }
}
