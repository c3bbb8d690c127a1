package lifecycle

/**
 * Default factory of the lifecycle owner local; fails when no owner is present.
 */
object MissingLifecycleOwner : () -> Any {
    /**
     * Throws IllegalStateException on every read, so reading the local without a provided owner
     * fails.
     */
    override fun invoke(): Any =
        error("CompositionLocal LocalLifecycleOwner not present")
}
