/*
 * Shared no-argument functions: kinds 0 to 2 return null, and any other kind creates, starts and
 * returns a new SnapshotObserver on every call.
 */
package app.animation

import snapshots.SnapshotObserver

/**
 * The arity argument is unused; only kind matters.
 */
class NullaryLambda(
    arity: Int,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            1 -> null
            2 -> null
            else -> {
                val observer = SnapshotObserver(ChangeExecutors.DEFAULT)
                observer.start()
                observer
            }
        }
    }

    companion object {
        @JvmField
        val ZERO = NullaryLambda(0, 0)

        @JvmField
        val ONE = NullaryLambda(0, 1)

        @JvmField
        val TWO = NullaryLambda(0, 2)

        @JvmField
        val THREE = NullaryLambda(0, 3)
    }
}
