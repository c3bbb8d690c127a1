/*
 * Builds the plug-in's shared objects on demand and keeps one of each per container. get returns a
 * cached instance or runs the type's factory, and a factory may call get for its own dependencies.
 * FoldStateHolder and WidgetRepository thus share the one CoroutineScope, built on job with the IO
 * dispatcher. createPluginEnvironment assembles a FloatingPanelController around the cached
 * WidgetRepository. Every creation path needs the weakly held context to still be alive.
 */
package app.helper

import android.content.Context
import app.data.CameraRepo
import app.data.WidgetRepository
import app.filesystem.FsLifecycleSetup
import app.filesystem.RenneTiaManager
import app.widget.config.FoldStateHolder
import app.widget.config.RenneTiaViewerDataSource
import app.widget.config.SampleProvider
import floatingpanel.FloatingPanelController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * ReportHelper's kind 4: the plug-in side's hand-made DI container, kept in DiHolder while a
 * RenneTia manager runs.
 * Instances are built on demand by the factories and cached in instances. The context is held
 * weakly.
 */
class ManualDiContainer(@JvmField val context: WeakReference<Context>) {
    @JvmField
    val instances = ConcurrentHashMap<KClass<*>, Any>()
    // Parent of the app scope; dispose cancels it.
    @JvmField
    val job = SupervisorJob()
    /**
     * Only these four types can be resolved; get fails for any other.
     */
    private val factories: Map<KClass<*>, () -> Any?> = mapOf(
        CoroutineScope::class to { CoroutineScope(job + Dispatchers.IO) },
        FoldStateHolder::class to { FoldStateHolder(get(CoroutineScope::class)) },
        CameraRepo::class to { CameraRepo(requireContext()) },
        WidgetRepository::class to {
            val context = requireContext()
            WidgetRepository(
                context,
                RenneTiaViewerDataSource(context, File(context.cacheDir, "rennetia_resources").path, SampleProvider),
                get(CoroutineScope::class)
            )
        },
    )

    fun requireContext(): Context {
        return context.get()
            ?: throw IllegalStateException("Context has been garbage collected")
    }

    /**
     * The same RenneTiaManager usually serves as lifecycle, view-model store and saved-state
     * owner. Every controller built here shares the container's one WidgetRepository.
     */
    fun createPluginEnvironment(pluginContext: Context, lifecycleOwner: RenneTiaManager, viewModelStoreOwner: RenneTiaManager,
                                savedStateRegistryOwner: RenneTiaManager, callback: FsLifecycleSetup,
                                secondaryCallback: FsLifecycleSetup): FloatingPanelController {
        return FloatingPanelController(requireContext(), pluginContext, lifecycleOwner, viewModelStoreOwner,
            savedStateRegistryOwner, get(WidgetRepository::class), callback, secondaryCallback)
    }

    /**
     * Throws once the context is gone, even for types already cached. The factory runs outside any
     * map update, so it can call get itself. If two threads miss at once, both may build;
     * putIfAbsent keeps the first stored instance, so every caller gets the same object. A factory
     * that yields null is reported as unregistered.
     */
    fun <T : Any> get(type: KClass<T>): T {
        if (context.get() == null) {
            throw IllegalStateException("Context has been garbage collected. Cannot create instances.")
        }
        var instance = instances[type]
        if (instance == null) {
            val factory = factories[type]
            instance = factory?.invoke()
                ?: throw IllegalStateException("Factory for type $type is not registered")
            val existing = instances.putIfAbsent(type, instance)
            if (existing != null) {
                instance = existing
            }
        }
        return instance as T
    }
}
