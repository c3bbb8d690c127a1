package app.state.registry

import androidx.collection.MutableScatterMap
import app.diagnostics.ChannelFactory
import app.helpers.TypedHolder

class FunctionRegistry(
    map: Map<String, List<Any?>>?,
    private val validator: (Any?) -> Boolean
) : Registry {

    // Restored values for each key
    private val staticValues: MutableScatterMap<String, List<Any?>>? = run {
        // A null or empty map leaves staticValues null, so first() returns null for every key.
        val startMap = if (map.isNullOrEmpty()) null else MutableScatterMap<String, List<Any?>>(map.size)
        if (map.isNullOrEmpty()) {
            null
        } else {
            for ((k, v) in map) {
                startMap!!.put(k, v)
            }
            startMap
        }
    }

    // Factory functions registered for each key
    private var factories: MutableScatterMap<String, MutableList<() -> Any?>>? = null

    // Checks the value with the validator
    override fun validate(value: Any?): Boolean {
        return validator(value)
    }

    // Collects the restored values and the current values of all registered factories
    override fun snapshot(): Map<String, List<Any?>> {
        val staticSnapshot = staticValues
        val factoriesSnapshot = factories

        if(staticSnapshot  == null && factoriesSnapshot == null) return emptyMap()

        // Capacity is the sum of both sizes; keys in both maps collapse into one entry.
        val setter = HashMap<String, List<Any?>>((if (staticSnapshot  == null) 0 else staticSnapshot.size) + if (factoriesSnapshot == null) 0 else factoriesSnapshot.size)

        // Restored values go in first, so a factory result for the same key replaces them.
        staticSnapshot?.forEach { k: String, v: List<Any?> ->  setter[k] = v }

        // When a lone factory returns null, the key is not written and any restored value for it
        // survives.
        factoriesSnapshot?.forEach { k: String, v: List<() -> Any?> ->
            // Single factory: store its value only if it is not null
            if (v.size == 1) {
                // Invoke the single factory function once
                val value = v[0]()
                
                // Check if the computed value is NOT null
                if (value != null) {
                    // Validate the non-null value
                    val validator = validate(value)
                    // A value the validator rejects stops the snapshot with an
                    // IllegalStateException.
                    if (!validator) error(ChannelFactory.describe(value))
                    // Store the single valid non-null value in a list
                    setter[k] = mutableListOf(value)
                }
            } else {
                // Zero or several factories: store all values, nulls included
                val setterValues = ArrayList<Any?>(v.size)
                
                // Iterate over the list of factory functions
                for (j in v) {
                    // Nulls are kept so each position matches the factory registered at that
                    // index; an empty factory list stores an empty list.
                    val value = j()
                    if (value == null) {
                        setterValues.add(value)
                        continue
                    }
                    // Validate the non-null values
                    val validator = validate(value)
                    if (!validator) error(ChannelFactory.describe(value))
                    // Store the final validated value
                    setterValues.add(value)
                }
                setter[k] = setterValues
            }
        }

        return setter
    }

    // Takes the first restored value for the key, keeping the rest for later calls
    override fun first(key: String): Any? {
        // Remove the list of restored values for the key
        val data = staticValues?.remove(key) ?: return null

        // The key was already removed, so an empty list is dropped for good.
        if (data.isEmpty()) return null

        // Get the first value in list
        val first = data[0]

        // If list has only one element, nothing is put back
        if (data.size > 1 && staticValues != null) {
            // Get the tail (all elements after first)
            val subset = data.subList(1, data.size)

            // Put the remaining values back under the key
            staticValues[key] = subset
        }

        // Return the first value
        return first
    }

    // Registers a value factory under a non-blank key
    override fun register(key: String, factory: () -> Any?): Disposable {
        // Validate key is not empty or only whitespace
        val len = key.length
        var hasContent = false
        // Blank keys such as "" or "  " fail with IllegalArgumentException.
        for (i in 0..< len) {
            if (!key[i].isWhitespace()) {
                hasContent = true
                break
            }
        }
        require(hasContent) { "Registered key is empty or blank" }

        // Cache the backing map locally
        var myFactories = factories

        // Lazily initialize the map on the first registration
        if (myFactories == null) {
            // The factory map is created only on the first registration, keeping snapshot() cheap
            // when nothing is registered.
            myFactories = MutableScatterMap()
            factories  = myFactories
        }

        // Get the existing list of factories for this key, creating it if absent
        val bucket = myFactories.getOrPut(key) { mutableListOf() }

        // Append the newly provided factory function to the existing list
        bucket.add(factory)

        // Return a disposable object that can be used to unregister this specific factory function
        return TypedHolder(
            listener = myFactories,
            registered = key,
            provider = factory,
            args = 17
        )
    }
}
