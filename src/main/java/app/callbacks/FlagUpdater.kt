/*
 * Zero-argument callback whose action depends on the constructor used. The ButtonSideHolder form
 * stores the flag on the owner. The FieldHost form acts only when the flag is true: it pushes Unit
 * to the host's requests, creating that object on first use.
 */
package app.callbacks

import app.jalronex.repository.FieldHost
import hf.a_2
import jf.z0
import kotlin.jvm.internal.Lambda

// Sets a callback's enabled flag, or signals a pending request on a field host
class FlagUpdater private constructor(
    val branch: Int,
    val target: Any?,
    val enabled: Boolean,
) : Lambda<Unit>(0), () -> Unit
{
    constructor(owner: ButtonSideHolder, enabled: Boolean) : this(0, owner, enabled)

    constructor(enabled: Boolean, host: FieldHost) : this(1, host, enabled)

    override fun invoke()
    {
        when (branch)
        {
            0 ->
            {
                val owner = target as ButtonSideHolder
                owner.enabled = enabled
                // The flag is written before the change callback runs, so the callback reads the
                // new value.
                val callbacks = owner.enabledChangedCallback
                if (callbacks != null) (callbacks as () -> Any?).invoke()
            }
            else -> if (enabled)
            {
                val host = target as FieldHost
                var requests = host.requests
                if (requests == null)
                {
                    requests = z0.a(1, 2, a_2.DROP_LATEST)
                    host.requests = requests
                }
                requests.q(Unit)
            }
        }
    }
}
