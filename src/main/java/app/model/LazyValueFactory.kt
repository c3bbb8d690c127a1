/*
 * invoke returns a value selected by caseIndex. Depending on the index, this is a serializer, a
 * default object, a constant, a main-looper Handler, an app list view model, or, for any index
 * above 28, a disk cache. Nothing is stored between calls, so cases that construct an object build
 * a new one each time invoke runs.
 */
package app.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.Log
import app.cache.pagestate.PageDefault
import app.cache.pagestate.PageFallback
import app.feature.FeatureDefault
import app.messages.CompositeAppRepository
import app.almenex.master.WidgetController
import app.section.SectionDefault
import app.settings2.Overview
import app.settings2.Selector
import app.util3.AppListViewModel
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsFragment
import cover.cache.CoverComponentCache
import floatingpanel.PanelDefault
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.coroutines.EmptyCoroutineContext
import uf.ObjectSerializer

/**
 * caseIndex is fixed at construction. Negative values, like values above 28, fall through to the
 * else branch.
 */
class LazyValueFactory(@JvmField val caseIndex: Int) : Function0<Any?> {
	public override fun invoke(): Any? {
		when (caseIndex) {
			0 -> {
				return uf.d_2(ListItemSerializer, 0)
			}

			1 -> {
				// Log.i returns an Int, so this case logs the message and hands back that Int.
				return Log.i("AppsLauncherWidgetProvider", "mLauncherApps is null")
			}

			2 -> {
				return WidgetController.create()
			}

			3 -> {
				return Unit
			}

			4 -> {
				return Unit
			}

			5 -> {
				// Any failure while building the iterator is rethrown as
				// ServiceConfigurationError, keeping the original throwable as its cause.
				val iterator = try {
					// The array is empty, so this case passes an empty list to E0.
					Arrays.asList(*arrayOf<j8.b_2>()).iterator()
				} catch (throwable: Throwable) {
					throw ServiceConfigurationError(throwable.message, throwable)
				}
				return g2.c.E0(iterator.asSequence().toList())
			}

			6 -> {
				val iterator = try {
					Arrays.asList(*arrayOf(a8.a_2())).iterator()
				} catch (throwable: Throwable) {
					throw ServiceConfigurationError(throwable.message, throwable)
				}
				return g2.c.E0(iterator.asSequence().toList())
			}

			7 -> {
				return Unit
			}

			8 -> {
				return Unit
			}

			9 -> {
				return 1.0f
			}

			10 -> {
				return Handler(Looper.getMainLooper())
			}

			11 -> {
				val context: Context? = AppsLauncherSettingsFragment.appContext
				var viewModel: AppListViewModel? = null
				// When appContext is null, viewModel stays null and the !! below throws
				// NullPointerException. This case therefore needs the fragment's appContext set
				// before it runs.
				if (context != null) {
					val compositeAppRepository: CompositeAppRepository = CoverComponentCache.getCoverComponent(context.applicationContext)
					viewModel = AppListViewModel(compositeAppRepository, context.applicationContext)
				}
				return viewModel!!
			}

			12 -> {
				return null
			}

			13 -> {
				return PanelDefault
			}

			14 -> {
				return ObjectSerializer("com.samsung.android.rennetia.presentation.settings.Overview", Overview, arrayOf<Annotation>())
			}

			15 -> {
				return ObjectSerializer("com.samsung.android.rennetia.presentation.settings.Selector", Selector, arrayOf<Annotation>())
			}

			16 -> {
				return PageDefault
			}

			17 -> {
				return PageFallback
			}

			18 -> {
				return Unit
			}

			19 -> {
				return Unit
			}

			20 -> {
				return FeatureDefault
			}

			21 -> {
				return SectionDefault
			}

			22 -> {
				return u7.b_2.a
			}

			23 -> {
				return u7.l_2.a
			}

			24 -> {
				return vf.t_2.b
			}

			25 -> {
				return vf.q_2.b
			}

			26 -> {
				return vf.o_2.b
			}

			27 -> {
				return vf.s_2.b
			}

			28 -> {
				return vf.e_2.b
			}

			else -> {
				val fileSystem = ig.n_2.c_2
				val coroutineContext = EmptyCoroutineContext
				val directory = ig.n_2.j.d("coil3_disk_cache")
				// The floor is 10485760 bytes (10 MiB) and the ceiling is 262144000 bytes (250
				// MiB). The floor stays in place when anything in the try block throws.
				var maxSize = 10485760L
				try {
					val file = directory.toFile()
					// The result of mkdir is not checked. If StatFs then fails on the path, the
					// exception is swallowed and the floor is kept.
					file.mkdir()
					val statFs = StatFs(file.absolutePath)
					val blockCount = statFs.blockCountLong
					// The cache gets 2% of the filesystem's total bytes, clamped to the range. For
					// example, 4096-byte blocks times 15,000,000 blocks gives 1,228,800,000, which
					// clamps to 262,144,000. A 400,000,000-byte filesystem gives 8,000,000, which
					// is raised to 10,485,760.
					maxSize = (0.02 * (statFs.blockSizeLong * blockCount)).toLong().coerceIn(10485760L, 262144000L)
				} catch (exception: Exception) {
					// keeps the minimum size when the disk cannot be queried
				}
				val cache = x7.b_2(fileSystem, directory, coroutineContext, maxSize)
				return cache
			}
		}
	}
}
