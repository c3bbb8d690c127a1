package app.state.registry

class StateUpdateAction(
    private val holder: RegistryState,
    private val registry: ProviderEntry,
    private val entry: Registry,
    private val key: String,
    private val value: Any?,
    private val args: Array<Any?>
) : () -> Unit {
    /**
     * Copies the new inputs into holder; the registration is torn down only when the registry or
     * key changed.
     */
    override fun invoke() {

        // Whether the registry or the key has changed
        var resetBinding = false

        // Update the registry if it is a different one
        if (holder.registry !== entry) {
            holder.registry = entry
            resetBinding = true
        }

        // Update the key only if it has changed
        if (holder.name != key) {
            holder.name = key
            resetBinding = true
        }

        // Always update the provider, value, and args
        holder.provider = registry
        holder.value = value
        holder.args = args

        // Drop the current registration and register again if the registry or key changed
        val current = holder.disposable
        // With no existing registration there is nothing to drop, so changed identity alone does
        // nothing here.
        if (current != null && resetBinding) {
            current.removeListener()
            holder.disposable = null
            // The change is signalled only after the old listener is removed and the field
            // cleared.
            holder.notifyChanged()
        }
    }
}
