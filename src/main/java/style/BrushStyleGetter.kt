package style

// Mode 0 yields the provider's alpha, any other mode yields the provider itself.
internal class BrushStyleGetter(
    val brushProvider: BrushProvider,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // The alpha Float is boxed because the return type is Any.
            0 -> brushProvider.alpha()
            else -> brushProvider
        }
    }
}
