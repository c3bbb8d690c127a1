/*
 * Produces a saved-state Bundle, with kind choosing how source is read. It can delegate to a
 * provider or registry, or write an activity result registry's maps and pending results. It can
 * also stop an activity's fragments before returning an empty Bundle, or copy a function registry
 * snapshot into parcelable lists. Each kind casts source, so a mismatched kind and source throws
 * ClassCastException.
 */
package androidx.lifecycle

import activity.ResultActivity
import android.os.Bundle
import android.os.Parcelable
import app.receiver.AppCompatBaseActivity
import app.state.registry.FunctionRegistry
import savedstate.StateSavable
import app.state.registry.Registry

class StateSaver(val kind: Int, val source: Any?) : StateSavable {
    override fun saveState(): Bundle =
        when (kind) {
            0 -> {
                StateHandlesProvider.saveState(source as StateHandlesProvider)
            }

            1 -> {
                val registryOwner = source as ResultActivity
                Bundle().apply {
                    registryOwner.resultRegistry.let {
                        // Request codes and keys come from the same map in its iteration order, so
                        // entry i of each list forms one pair.
                        putIntegerArrayList(
                            "KEY_COMPONENT_ACTIVITY_REGISTERED_RCS",
                            ArrayList(it.keyToRequestCode.values)
                        )
                        putStringArrayList(
                            "KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS",
                            ArrayList(it.keyToRequestCode.keys)
                        )
                        putStringArrayList(
                            "KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS",
                            ArrayList(it.launchedKeys)
                        )
                        putBundle(
                            "KEY_COMPONENT_ACTIVITY_PENDING_RESULT",
                            Bundle(it.pendingResults)
                        )
                    }
                }
            }

            2 -> {
                val activity = source as AppCompatBaseActivity
                // Loops until markFragmentsStopped returns false, then dispatches ON_STOP.
                while (AppCompatBaseActivity.markFragmentsStopped(activity.fragmentManager())) {
                }
                activity.fragmentLifecycle.handleLifecycleEvent(LifecycleEvent.ON_STOP)
                Bundle()
            }

            3 -> {
                (source as Registry).saveState()
            }

            else -> {
                val snapshot = (source as FunctionRegistry).snapshot()
                Bundle().apply {
                    for ((key, value) in snapshot) {
                        @Suppress("UNCHECKED_CAST")
                        val list = value as List<Parcelable>
                        putParcelableArrayList(
                            key as String,
                            if (list is ArrayList<Parcelable>) list else ArrayList(list)
                        )
                    }
                }
            }
        }
}
