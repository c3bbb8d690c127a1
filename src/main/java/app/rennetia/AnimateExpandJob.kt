package app.rennetia

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Animates [alpha] to 1 with [fadeIn] when [visible], else to 0 with [fadeOut],
 * then runs [completion].
 */
suspend fun AnimateExpandJob(
    alpha: f0.e_2,
    visible: Boolean,
    fadeIn: f0.z1_2,
    fadeOut: f0.z1_2,
    completion: Function0<Any?>
) {
    val target = if (visible) 1f else 0f
    val spec = if (visible) fadeIn else fadeOut
    // If this suspension resumes with an exception, completion does not run.
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        f0.e_2.c(alpha, target, spec, null, continuation, 12)
    }
    // Runs only after the animation call has returned.
    completion.invoke()
}
