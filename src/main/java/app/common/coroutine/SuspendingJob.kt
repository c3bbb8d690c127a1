/*
 * CameraWatchdog job implementing AwaitableJob, exposing a suspending await backed by
 * awaitInternal.
 */
package app.common.coroutine

class SuspendingJob(active: Boolean) : CameraWatchdog(active), AwaitableJob {

    suspend fun await(): Any? =
        awaitInternal()
}
