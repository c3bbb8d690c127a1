/*
 * Makes a function from a list index to the selector's result.
 */
package app.cache.pagestate

class IndexedItemMapper<T, R>(
    private val items: List<T>,
    private val onSelect: (T) -> R
) : (Int) -> R {
    override fun invoke(index: Int): R {
        return onSelect(items[index])
    }
}
