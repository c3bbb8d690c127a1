/*
 * Defines a handler node that attaches to a CameraWatchdog job and can detach itself. While the
 * node is the job's only handler, the job's state points at the node itself, which is why the node
 * also acts as an always-active IncompleteState with no handler list. When the state is a list
 * holder instead, dispose unlinks the node from that list.
 */
package app.common.coroutine

import lockfree.ListNode
import lockfree.RemovedNode

abstract class JobHolder : ListNode(), Disposable, IncompleteState {

    /**
     * Must be set before dispose, parent or toString is used; reading a lateinit before then
     * throws.
     */
    lateinit var job: CameraWatchdog

    final override val isActive: Boolean
        get() = true

    final override val childHandle: HandlerList?
        get() = null

    /**
     * A failed compare-and-set on either the job state or the next pointer repeats with fresh
     * reads.
     */
    final override fun dispose() {
        val owner = job
        while (true) {
            val stateUpdater = CameraWatchdog.STATE
            val state = stateUpdater.get(owner)
            if (state !is JobHolder) {
                // The job holds a list of handlers: unlink this node from it
                if (state is IncompleteState && state.childHandle != null) {
                    while (true) {
                        val nextUpdater = ListNode.NEXT
                        val next = nextUpdater.get(this)
                        // A next pointer already wrapped as removed, or pointing back at this
                        // node, means the node is detached, so there is nothing to do.
                        if (next is RemovedNode) return
                        if (next === this) return

                        val nextNode = next as ListNode
                        val removedRef = ListNode.REMOVED_REF
                        // The removed wrapper for a successor is created once and cached on that
                        // node, so later removers reuse it.
                        var removed = removedRef.get(nextNode) as RemovedNode?
                        if (removed == null) {
                            removed = RemovedNode(nextNode)
                            removedRef.set(nextNode, removed)
                        }

                        if (nextUpdater.compareAndSet(this, next, removed)) {
                            // After the logical unlink, the successor's prev pointer is repaired.
                            nextNode.correctPrev()
                            return
                        }
                    }
                }
                // Any other state has nothing to unlink.
                return
            }
            // A job whose single handler is this node goes back to the empty state
            if (state !== this || stateUpdater.compareAndSet(owner, state, CoroutineUtils.emptyActive)) return
        }
    }

    /**
     * Defaults to the attached job.
     */
    open val parent: Job
        get() = job

    abstract val isCancelling: Boolean

    abstract fun onCancelled(cause: Throwable?)

    final override fun toString(): String {
        return "${javaClass.simpleName}@${CoroutineUtils.hexAddress(this)}[job@${CoroutineUtils.hexAddress(job)}]"
    }
}
