package app.state.registry

class MapPruner private constructor(private val mode: Int) : (RegistryState, Any?) -> Any? {

    /**
     * Mode 0 merges registry snapshots into the saved map; any other mode returns p2 unchanged.
     */
    override fun invoke(p1: RegistryState, p2: Any?): Any? = when (mode) {
        0 -> {
            val box = p2 as MapBox

            // Map of saved values by key
            val filtered = box.map

            // Registries by key
            val swiss = box.scatter

            // Keys present only in the saved map are left as they are; only keys with a registry
            // are rewritten.
            swiss.forEach { key, entry ->
                val value = entry as Registry

                val snapshot = value.snapshot()

                if (snapshot.isEmpty()) {
                    // Nothing to save for this key: remove it
                    filtered.remove(key)
                } else {
                    // Store the current values of the registry
                    filtered[key] = snapshot
                }
            }

            // An empty result becomes null, so nothing is stored for this holder.
            if (filtered.isEmpty()) null else filtered
        }

        else -> p2
    }

    companion object {
        val PRUNE_EMPTY = MapPruner(0)
        val SELECT_SECOND = MapPruner(1)
    }
}
