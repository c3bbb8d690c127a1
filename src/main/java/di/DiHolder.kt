package di

import android.content.Context
import app.helper.ManualDiContainer
import app.widget.config.SampleProvider
import app.widget.config.WidgetConfigRepository
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import locale.settings.CoreRuneAccessor
import java.io.File
import java.lang.ref.WeakReference

/**
 * Holds the plug-in side's DI container from the RenneTia manager's initialize2 until its dispose,
 * and the app side's widget config repository (Smart Switch and GTS backups).
 */
object DiHolder {
    @JvmField
    val lock = Any()

    // Written under lock.
    @Volatile
    @JvmField
    var container: ManualDiContainer? = null

    // Keeps a container that is already there, so a second manager shares its instances.
    @JvmStatic
    fun initialize(context: Context) {
        synchronized(lock) {
            if (container == null) {
                container = ManualDiContainer(WeakReference(context))
            }
        }
    }

    @Volatile
    private var widgetConfigRepository: WidgetConfigRepository? = null

    /**
     * The app's one widget config repository, over the process's one config store (the one the
     * widget viewer's provider reads) and the resources folder the provider serves.
     */
    @JvmStatic
    fun resolve(context: Context): WidgetConfigRepository {
        synchronized(lock) {
            val app = context.applicationContext
            // One per application: a new application (a test's) gets its own store.
            return widgetConfigRepository?.takeIf { it.context === app } ?: WidgetConfigRepository(
                app,
                File(app.filesDir, "rennetia_resources").path,
                EntryPointAccessors.fromApplication(app, RenneTiaContentProvider.ComponentRef::class.java).configStore(),
                CoroutineScope(SupervisorJob() + Dispatchers.IO),
                SampleProvider,
                CoreRuneAccessor()
            ).also { widgetConfigRepository = it }
        }
    }
}
