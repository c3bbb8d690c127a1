package lifecycle

import androidx.lifecycle.v_2
import runtime.CompositionLocal
import runtime.StaticCompositionLocal

internal object LocalLifecycleOwnerHolder {

    // Reuses the UI toolkit's lifecycle owner local unless it is marked deprecated; otherwise
    // falls back to a local that fails when read.
    val LocalLifecycleOwner: CompositionLocal<*> = run {
        val value = runCatching {
            // Any failure in the lookup, such as a missing class or method, becomes null through
            // runCatching and selects the fallback.
            v_2::class
                .java
                .classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
                .run { if (annotations.none { it is Deprecated }) this else null }
                ?.invoke(null)
                // A result of another type also becomes null instead of throwing.
                as? CompositionLocal<*>
        }.getOrNull()

        value ?: StaticCompositionLocal(MissingLifecycleOwner)
    }
}
