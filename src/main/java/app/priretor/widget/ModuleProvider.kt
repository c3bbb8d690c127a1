/*
 * Runs one action against target, chosen by index, and returns its result. Each branch casts
 * target to the type it expects, so a target of any other type makes that branch throw
 * ClassCastException. The actions include building intents and view models, setting up a Retrofit
 * API client, collecting class-path locations, and sizing a memory cache from the device's memory
 * class. Indices with no branch of their own fall to the else branch, which casts target to
 * l.c0_2.
 */
package app.priretor.widget

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import app.cache.pages.BrameTiaPopupDialog
import app.cache.pages.BrameTiaSettingsFragment
import app.cache.pagestate.CaptureWidgetThumbnail
import app.cache.pagestate.EditTextItem
import app.cache.pagestate.EditorState
import app.cache.pagestate.LaunchGallery
import app.cache.pagestate.WidgetEditorViewModel
import app.widget.config.WidgetConfigRepository
import app.model.DDayItem
import app.model.GalleryPickerConfig
import app.model.ImageTransform
import app.model.TextItem
import app.model.TodayItem
import app.model.WidgetConfig
import app.network.ApiModule
import app.overview.GoToEditorEvent
import app.util.ScrollCoordinates
import app.util3.GameListViewModel
import app.compose.surface.c2_2
import app.compose.surface.w1_2
import app.compose.surface.y1_2
import com.samsung.android.coverstar.model.net.GameSnacksApi
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsActivity
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsHelper
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import com.samsung.android.rennetia.presentation.settings.RenneTiaSettingActivity
import cover.cache.CoverComponentCache
import ui.task.c0_2
import java.io.File
import java.net.URI
import kotlin.reflect.KType
import kotlin.time.AbstractLongTimeSource
import kotlinx.serialization.descriptors.SerialDescriptor
import retrofit2.Retrofit
import uf.e1_2

class ModuleProvider(val target: Any?, val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            // Throws IllegalStateException when the provider has no context yet, before id.a_2.t
            // is called.
            id.a_2.t(
                (target as RenneTiaContentProvider).context?.applicationContext
                    ?: throw IllegalStateException("Context is null"),
                RenneTiaContentProvider.ProviderEntryPoint::class.java
            )
        }
        1 -> {
            val callback = target as w1_2
            // b runs only when n holds false and b is set. The branch always yields Unit.
            if (!(callback.n.value as Boolean)) {
                callback.b?.invoke()
            }
            Unit
        }
        2 -> (target as WidgetConfigRepository).source.value
        3 -> {
            val module = target as ApiModule
            // The HTTP client is configured from the module's context, then Retrofit builds and
            // creates the API interface implementation on top of it.
            val builder = Retrofit.Builder().baseUrl("https://api.example")
            val clientBuilder = yf.y_2()
            clientBuilder.d.add(cg.a_2(module.context))
            builder.client(yf.z_2(clientBuilder))
                .build()
                .create(GameSnacksApi::class.java)
        }
        4 -> {
            val transform = (target as WidgetConfig).transform
            ImageTransform(transform.scale, transform.offsetX, transform.offsetY, 8)
        }
        5 -> {
            val continuation = (target as y1_2).b
            // Resumes with Dismissed only when w() returns true. The branch returns true either
            // way.
            if (continuation.w()) {
                continuation.resumeWith(Result.success(c2_2.Dismissed))
            }
            true
        }
        6 -> {
            val classLoader = (target as jg.g_2).k
            val packageName = target.l
            // Only class-path roots that use the file protocol are kept, and each is paired with
            // the package name.
            val jermResults = classLoader.getResources("").toList().mapNotNull { classPath ->
                if (classPath.protocol == "file") {
                    val file = File(classPath.toURI())
                    packageName to c0_2.o(file.toString())
                } else null
            }
            val manifestResults = classLoader.getResources("META-INF/MANIFEST.MF")
                .toList()
                .mapNotNull { manifestURL ->
                    val manifestUrlString = manifestURL.toString()
                    // Manifests that are not inside a jar are skipped, as are URLs with no
                    // separator index.
                    if (manifestUrlString.startsWith("jar:file:").not()) return@mapNotNull null
                    val bangIndex = manifestUrlString.C("!")
                    if (bangIndex == -1) return@mapNotNull null
                    // substring from 4 drops the leading jar: prefix, which leaves a file URI up
                    // to the separator. URI.create and File then turn that URI into a path.
                    val jarFilePath = File(URI.create(manifestUrlString.substring(4, bangIndex)))
                        .toString()
                    val metadata = c0_2.o(jarFilePath)
                    jg.j_2.c(
                        metadata,
                        packageName,
                        b1.p_2(25)
                    ) to jg.g_2.n
                }
            // Directory entries come first, followed by jar entries.
            jermResults + manifestResults
        }
        7 -> AbstractLongTimeSource.a(target as AbstractLongTimeSource)
        8 -> l9.a_2(target as l9.b_2, 0)
        9 -> {
            val list = (target as m6.c).a.a(0)
            val map = HashMap<Any?, Any?>()
            // Each item maps g() to d(). When two items share a key, the later item wins.
            for (item in list as List<o6.d_2>) {
                map[item.g()] = item.d()
            }
            map
        }
        10 -> Intent(target as AppsLauncherSettingsHelper, AppsLauncherSettingsActivity::class.java)
        11 -> (target as cf.d_2).size
        12 -> e1.b_2.i((target as ScrollCoordinates).holder.value)
        13 -> {
            (target as RenneTiaSettingActivity).finish()
        }
        14 -> {
            val dialog = target as BrameTiaPopupDialog
            CoverComponentCache.getCoverViewModel(dialog.context.applicationContext)
        }
        15 -> GameListViewModel(CoverComponentCache.getCoverViewModel((target as BrameTiaSettingsFragment).requireContext().applicationContext))
        16 -> e1.b_2.i(target as DDayItem)
        17 -> {
            val config = target as GalleryPickerConfig
            LaunchGallery(config)
        }
        18 -> {
            val state = target as WidgetEditorViewModel
            // The current UI state must be an EditorState, or the cast throws ClassCastException.
            val tranformState = (state.getUiState().value) as EditorState
            CaptureWidgetThumbnail(state.buildConfig(tranformState))
        }
        19 -> {
            (target as p0.d0_2).h.a()
        }
        20 -> e1.b_2.i(EditTextItem(target as TextItem))
        21 -> e1.b_2.i(target as TodayItem)
        22 -> GoToEditorEvent(target as String)
        23 -> {
            val polymorphicSerializer = target as qf.c
            // Builds a descriptor named kotlinx.serialization.Polymorphic with no type-argument
            // descriptors, then passes it to sf.b_2 together with the serializer's a.
            val descriptor = g2.c.r(
                "kotlinx.serialization.Polymorphic",
                sf.c.k,
                arrayOf<SerialDescriptor>(),
                a6.d_2(polymorphicSerializer, 28)
            )
            sf.b_2(descriptor, polymorphicSerializer.a)
        }
        24 -> {
            val polySerializer = target as qf.e_2
            g2.c.r(
                "com.samsung.android.rennetia.data.model.RenneTiaItem",
                sf.c.l,
                arrayOf<SerialDescriptor>(),
                qf.d_2(polySerializer, 0)
            )
        }
        // Throws IndexOutOfBoundsException when the list is empty. Only the classifier of the
        // first type is returned.
        25 -> ((target as ArrayList<*>)[0] as KType).classifier
        26 -> {
            val referenceType = target as sf.g_2
            e1_2.d(referenceType, referenceType.k)
        }
        27 -> listOf(target as Pair<*, *>)
        28 -> {
            val context = (target as cd.a_2).k as Context
            // The cache share of memory is 0.2 normally and 0.15 on low-RAM devices. If the lookup
            // fails, the share stays at 0.2.
            var percent = 0.2
            try {
                if (context.getSystemService(ActivityManager::class.java)!!.isLowRamDevice) {
                    percent = 0.15
                }
            } catch (e: Exception) {
            }
            require(percent in 0.0..1.0) { "percent must be in the range [0.0, 1.0]." }

            val weakCache = a9.a_2(2)
            // 256 is used when the memory class can't be read. Apps with a large heap read
            // largeMemoryClass instead of memoryClass.
            var memoryClass = 256
            try {
                val activityManager = context.getSystemService(ActivityManager::class.java)!!
                memoryClass = if (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0) {
                    activityManager.largeMemoryClass
                } else {
                    activityManager.memoryClass
                }
            } catch (e: Exception) {
            }
            // Memory class is in megabytes. Example: 256 * 1048576 = 268435456 bytes, and times
            // 0.2 that gives 53687091.2, truncated to 53687091. A low-RAM device with class 128
            // gives 134217728 * 0.15 = 20132659.
            val cacheSize = (percent * (memoryClass * 1048576L)).toLong()
            // A positive size picks v0.l_2 backed by the weak cache, and zero or less picks a5.e_2
            // instead. Both the strong cache and the weak cache are then passed to e8.c.
            val strongCache: e8.g_2 = if (cacheSize > 0L) {
                v0.l_2(cacheSize, weakCache)
            } else a5.e_2(weakCache, 12)
            e8.c(strongCache, weakCache)
        }

        else -> {
            // Any index not listed above lands here and requires target to be an l.c0_2.
            va.f_2.a((target as l.c0_2).javaClass)
        }
    }
}
