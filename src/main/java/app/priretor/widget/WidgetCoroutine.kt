/*
 * Runs one of many small suspend bodies through a single suspend-function class, choosing the body
 * by the integer tag in entity. Each secondary constructor fixes a tag and stores its captured
 * values in the generic slots serverDescriptor, capability and updatedSecond, and in key. invoke
 * casts those slots back to the types its branch expects and treats p1 as that branch's argument.
 * Every branch returns Unit except tag 0, which returns the result of a data store update. A slot
 * that does not match its tag causes a ClassCastException only when invoke runs, not at
 * construction.
 */
package app.priretor.widget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import apps.AppInfo
import app.compose.surface.v1_2
import com.samsung.android.coverstar.appwidget.BrameTiaWidgetProvider
import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider
import com.samsung.android.almenex.R
import app.cover.widget.ExternalDisplayController
import app.animation.y_2
import e1.a3_2
import e1.g2_2
import e1.l1_2
import e1.u1_2
import e1.z0
import e1.z2_2
import app.util.r1_2
import app.util.x1_2
import app.util.y1_2
import graphics.DrawableUtils
import app.gesture.d2_2
import app.gesture.g3_2
import app.gesture.h2_2
import app.gesture.h3_2
import app.gesture.i3_2
import app.gesture.j2_2
import app.gesture.k0_2
import app.gesture.k1_2
import app.gesture.q0_2
import app.gesture.s0_2
import i2.u_2
import i2.x_2
import iconcache.IconStore
import icons.IconProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import loader.WidgetStateLoader
import model.WidgetInfo
import observer.FlowObserver
import repository.WidgetRepository
import snacks.LoadedSnacksState
import viewmodel.WidgetListViewModel
import views.SnacksViewsBuilder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Body shared by several suspend blocks; [entity] selects which one runs and the
 * remaining fields hold the values that block captured.
 */
@Suppress("UNCHECKED_CAST")
class WidgetCoroutine(
    val entity: Int,
    var serverDescriptor: Any?,
    var capability: Any?,
    val updatedSecond: Any?,
    var key: Int,
) : suspend (Any?) -> Any? {

    /**
     * Tag 8 redraws a single app widget; the widget id goes into key, which only this branch
     * reads, because the generic constructors leave key at 0.
     */
    constructor(
        provider: BrameTiaWidgetProvider,
        context: Context,
        manager: AppWidgetManager,
        appWidgetId: Int,
    ) : this(8, provider, context, manager, appWidgetId)

    /**
     * Tag 19: the job goes into capability and the block into updatedSecond, so invoke waits for
     * the job before it runs the block.
     */
    constructor(job: Job, block: suspend (CoroutineScope) -> Unit) : this(19, null, job, block, 0)

    /**
     * Builds an instance for any tag that reads serverDescriptor, capability and updatedSecond;
     * key stays 0.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, first, second, third, 0)

    /**
     * Leaves serverDescriptor null, so use it only for tags whose branch does not read that slot.
     */
    constructor(second: Any?, third: Any?, kind: Int) : this(kind, null, second, third, 0)

    /**
     * Only updatedSecond is set here, so the chosen branch may read only that slot and p1.
     */
    constructor(third: Any?, kind: Int) : this(kind, null, null, third, 0)

    /**
     * Tag 7 runs the block and then finishes the broadcast's pending result.
     */
    constructor(
        block: suspend (CoroutineScope) -> Unit,
        result: BroadcastReceiver.PendingResult,
    ) : this(7, null, block, result, 0)

    /**
     * Tag 18: the block, the scope and the change fill serverDescriptor, capability and
     * updatedSecond in that order.
     */
    constructor(
        block: suspend (k1_2, w1.d_2) -> Unit,
        scope: k1_2,
        change: u_2,
    ) : this(18, block, scope, change, 0)

    /**
     * p1 is whatever the caller passes in, such as a scope or a collected value; what it means
     * depends on the branch entity selects.
     */
    override suspend fun invoke(p1: Any?): Any? {
        when (entity) {
            0 -> {
                val provider = serverDescriptor as RenneTiaContentProvider
                // Wraps the captured value and string in a BackgroundTask and passes it through
                // d_2 to updateData, so this branch returns whatever the store's updateData
                // returns.
                val task = BackgroundTask(capability as a5.f_2, updatedSecond as String, null, 0)
                return RenneTiaContentProvider.getDataStore(provider).updateData(a5.d_2(task, null, 1))
            }

            1 -> {
                val repository = serverDescriptor as WidgetRepository
                // The list is saved before the selected id, so if saveWidgets throws, the selected
                // id is not written.
                repository.saveWidgets(capability as List<*>)
                repository.saveSelectedWidgetId(updatedSecond as String)
                return Unit
            }

            2 -> {
                val repository = serverDescriptor as WidgetRepository
                repository.saveWidgets(capability as List<*>)
                // Same as tag 1, except the selected id comes from the widgetId of a WidgetInfo
                // rather than from a plain string.
                repository.saveSelectedWidgetId((updatedSecond as WidgetInfo).widgetId)
                return Unit
            }

            3 -> {
                val viewModel = serverDescriptor as WidgetListViewModel
                // The new list is computed on the IO dispatcher, and only the assignment to items
                // happens back in the caller's context; a result that is not a List fails the
                // cast.
                val list = withContext(
                    Dispatchers.IO,
                    BackgroundTask(capability as List<*>, viewModel, updatedSecond as List<*>, null, 2),
                ) as List<*>
                viewModel.items.value = list
                return Unit
            }

            4 -> {
                val scope = p1 as u1_2
                val state = capability as r1_2
                // snapshotFlow emits each time the state read inside x_2 changes; such a flow does
                // not complete on its own, so this branch returns only when it is cancelled.
                snapshotFlow(e0.x_2(state, 0)).collect(y_2(scope, state, updatedSecond as MutableState<*>))
                return Unit
            }

            5 -> {
                (capability as g2_2).invoke(p1 as CoroutineScope, updatedSecond as z0)
                return Unit
            }

            6 -> {
                val flow = updatedSecond as Flow<Any?>
                val context = capability as CoroutineContext
                val scope = p1 as u1_2
                // With an empty context the flow is collected directly in the caller's coroutine;
                // any other context makes the collection run inside withContext.
                if (context == EmptyCoroutineContext) {
                    flow.collect(z2_2(scope, 0))
                } else {
                    withContext(context, a3_2(flow, scope, null, 0))
                }
                return Unit
            }

            7 -> {
                val pendingResult = updatedSecond as BroadcastReceiver.PendingResult
                val scope = p1 as CoroutineScope
                try {
                    (capability as suspend (CoroutineScope) -> Unit).invoke(scope)
                } catch (e: Exception) {
                    Log.d("COVER_STAR", "goAsync: $e")
                } finally {
                    // finish() sits in finally, so the pending result is completed whether the
                    // block returns or throws.
                    pendingResult.finish()
                }
                return Unit
            }

            8 -> {
                val context = capability as Context
                val provider = serverDescriptor as BrameTiaWidgetProvider
                // lazy runs the loader once, so the games check and the build both read the same
                // loaded state.
                val state = lazy(WidgetStateLoader(provider, 0))
                val loaded = state.value as? LoadedSnacksState
                // A refresh is requested only when the loaded state has at least one game; an
                // empty or not-yet-loaded state skips the refresh but is still rendered below.
                if (loaded != null && loaded.games.isNotEmpty()) {
                    BrameTiaWidgetProvider.requestRefresh(context)
                }
                val appWidgetManager = updatedSecond as AppWidgetManager
                // key holds the app widget id from the first constructor, and it is used both as
                // the target widget and as an argument to build.
                appWidgetManager.updateAppWidget(key, SnacksViewsBuilder(context, 2).build(key, state.value.toContent()))
                return Unit
            }

            9 -> {
                val session = updatedSecond as y1_2
                val sessionImpl = session as f0.x0_2
                (x1_2.b.value as o1.u_2).d(sessionImpl, x1_2.a, sessionImpl.o)
                // Under the lock, the value of g() is stored in l and, if q is not null, q is
                // resumed with it; setting q to null afterwards means a later pass resumes nothing
                // a second time.
                sessionImpl.r.withLock {
                    sessionImpl.l = session.g()
                    val pending = sessionImpl.q
                    pending?.resumeWith(Result.success(session.g()))
                    sessionImpl.q = null
                }
                return Unit
            }

            10 -> {
                (serverDescriptor as k0.i_2).a(capability as k0.h_2)
                (updatedSecond as DisposableHandle?)?.dispose()
                return Unit
            }

            11 -> {
                val owner = serverDescriptor as LifecycleOwner
                // repeatOnLifecycle starts FlowObserver each time the owner reaches STARTED and
                // cancels it when the owner drops below STARTED; the call suspends until the
                // lifecycle is destroyed.
                owner.lifecycle.repeatOnLifecycle(
                    Lifecycle.State.STARTED,
                    FlowObserver(capability as Flow<*>, updatedSecond as Function1<*, *>, null, 1),
                )
                return Unit
            }

            12 -> {
                val dragging = (capability as i0.n_2).d
                val scope = p1 as i0.m1_2
                // The flag is true only while the block runs; the finally block resets it even if
                // the block throws or is cancelled.
                dragging.value = true
                try {
                    (updatedSecond as suspend (i0.m1_2) -> Unit).invoke(scope)
                } finally {
                    dragging.value = false
                }
                return Unit
            }

            13 -> {
                val node = serverDescriptor as i0.n_2
                val mutex = node.c
                val dragScope = node.b
                val priority = capability as g0.v0_2
                // Wraps the captured block in a tag 12 instance, with the node in capability, so
                // the node's flag surrounds it; the wrapper is then passed with the priority,
                // mutex and scope to x0_2 inside coroutineScope.
                val block = WidgetCoroutine(node, updatedSecond, 12)
                coroutineScope(g0.x0_2(priority, mutex, block, dragScope, null))
                return Unit
            }

            14 -> {
                val node = capability as i0.p_2
                val scope = p1 as i0.o_2
                // Same true/false bracket as tag 12, using the flag in node.d and a g3_2 block.
                node.d.value = true
                try {
                    (updatedSecond as g3_2).invoke(scope)
                } finally {
                    node.d.value = false
                }
                return Unit
            }

            15 -> {
                (capability as k0_2).invoke(d3.n_2(17, p1 as v1_2, updatedSecond as q0_2))
                return Unit
            }

            16 -> {
                (capability as k0_2).invoke(d3.n_2(18, p1 as h2_2, updatedSecond as j2_2))
                return Unit
            }

            17 -> {
                val dragScope = capability as j2_2
                // p1 is stored on the captured object before the block runs, so the block receives
                // k with that value already set.
                dragScope.j = p1 as i0.m1_2
                (updatedSecond as suspend (h2_2) -> Unit).invoke(dragScope.k)
                return Unit
            }

            18 -> {
                // Only the c value of the change is used; it is wrapped in w1.d_2 and passed with
                // the captured scope.
                val position = (updatedSecond as u_2).c
                (serverDescriptor as suspend (k1_2, w1.d_2) -> Unit).invoke(capability as k1_2, w1.d_2(position))
                return Unit
            }

            19 -> {
                val scope = p1 as CoroutineScope
                (capability as Job).join()
                (updatedSecond as suspend (CoroutineScope) -> Unit).invoke(scope)
                return Unit
            }

            20 -> {
                val scope = p1 as CoroutineScope
                val state = updatedSecond as i3_2
                // h3_2 is launched as a separate child first, so it runs alongside d2_2.b, which
                // suspends this coroutine.
                scope.launch(block = h3_2(state, null))
                d2_2.b(capability as x_2, s0_2(state, scope, null))
                return Unit
            }

            21 -> {
                // The Function0 result may be any Number and is converted to Float; the flag is
                // set only after e(target) returns.
                val target = ((serverDescriptor as Function0<*>).invoke() as Number).toFloat()
                (capability as f0.e_2).e(target)
                (updatedSecond as MutableState<Boolean>).value = true
                return Unit
            }

            22 -> {
                // The channel is opened in the caller's scope, and emitAll forwards its elements
                // until the channel closes.
                val channel = (updatedSecond as kf.e_2).g(p1 as CoroutineScope)
                (capability as FlowCollector<Any?>).emitAll(channel)
                return Unit
            }

            23 -> {
                // The stored transform m is called with the collector and the value captured in
                // updatedSecond.
                val transform = (serverDescriptor as kf.k_2).m as suspend (FlowCollector<Any?>, Any?) -> Unit
                transform.invoke(capability as FlowCollector<Any?>, updatedSecond)
                return Unit
            }

            24 -> {
                (capability as jf.q_2).invoke(p1 as CoroutineScope, updatedSecond as FlowCollector<*>)
                return Unit
            }

            25 -> {
                val scope = updatedSecond as u1_2
                val flow = capability as Flow<Any?>
                val context = serverDescriptor as CoroutineContext
                if (context == EmptyCoroutineContext) {
                    // Same logic as tag 6, but here the context is in serverDescriptor, the flow
                    // in capability and the scope in updatedSecond instead of p1.
                    flow.collect(z2_2(scope, 2))
                } else {
                    withContext(context, a3_2(flow, scope, null, 1))
                }
                return Unit
            }

            26 -> {
                val collector = p1 as FlowCollector<Any?>
                val cache = capability as IconStore
                val appKey = updatedSecond
                // A key that maps to null counts as a miss, so the icon is loaded again.
                val cached = (cache.source as HashMap<Any?, Any?>)[appKey]
                if (cached != null) {
                    collector.emit(cached)
                } else {
                    val appInfo = appKey as AppInfo
                    val loader = (cache.provider as IconProvider).store
                    val activityName = appInfo.activityName
                    val userId = appInfo.userId
                    val packageName = appInfo.packageName
                    var drawable: Drawable?
                    // The icon-tray variant is looked up by reflection first; the plain icon is the fallback.
                    if (!activityName.isBlank() && !activityName.isBlank()) {
                        val component = ComponentName(packageName, activityName)
                        val manager = loader.getPackageManager(userId, packageName)
                        val method = w1.f_2.l(
                            "android.app.ApplicationPackageManager",
                            "semGetActivityIconForIconTray",
                            ComponentName::class.java,
                            Int::class.java,
                        )
                        // The result is null when the method lookup failed or when the call
                        // returned something that is not a Drawable; either case falls through to
                        // the public API.
                        drawable = if (method != null) w1.f_2.m(manager, method, component, 1) as? Drawable else null
                        if (drawable == null) {
                            val fallbackComponent = ComponentName(packageName, activityName)
                            val fallbackManager = loader.getPackageManager(userId, packageName)
                            drawable = try {
                                fallbackManager.getActivityIcon(fallbackComponent)
                            } catch (e: PackageManager.NameNotFoundException) {
                                null
                            }
                        }
                    } else {
                        val manager = loader.getPackageManager(userId, packageName)
                        val method = w1.f_2.l(
                            "android.app.ApplicationPackageManager",
                            "semGetApplicationIconForIconTray",
                            String::class.java,
                            Int::class.java,
                        )
                        // Without an activity name, the same two steps run at application level,
                        // keyed by packageName.
                        drawable = if (method != null) w1.f_2.m(manager, method, packageName, 1) as? Drawable else null
                        if (drawable == null) {
                            val fallbackManager = loader.getPackageManager(userId, packageName)
                            drawable = try {
                                fallbackManager.getApplicationIcon(packageName)
                            } catch (e: PackageManager.NameNotFoundException) {
                                null
                            }
                        }
                    }
                    if (drawable == null) {
                        // The bundled drawable is the final fallback; !! throws if getDrawable
                        // returns null.
                        drawable = (loader.source as Context)
                            .getDrawable(R.drawable.sesl_search_icon_background_borderless)!!
                    }
                    val context = loader.source as Context
                    // For example, if the dimension resolves to 96 px, the icon is scaled with
                    // filtering to a 96 by 96 bitmap.
                    val iconSize = context.resources.getDimensionPixelSize(R.dimen.picker_app_grid_icon_size)
                    try {
                        val bitmap = Bitmap.createScaledBitmap(DrawableUtils.toBitmap(drawable), iconSize, iconSize, true)
                        drawable = BitmapDrawable(context.resources, bitmap)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    (cache.source as HashMap<Any?, Any?>)[appKey] = drawable
                    collector.emit(drawable)
                }
                return Unit
            }

            27 -> {
                val controller = updatedSecond as ExternalDisplayController
                val setting = p1 as Pair<*, *>
                // p1 carries a pair of the enabled flag and the client name.
                val booleanValue = setting.component1() as Boolean
                val clientName = setting.component2() as String
                Log.d("FS.ExtDisplay", "Display setting changed: on=$booleanValue, clientName=$clientName")
                // Enabling passes the client name on, while disabling needs only the controller.
                if (booleanValue) {
                    ExternalDisplayController.onDisplayEnabled(controller, clientName)
                } else {
                    ExternalDisplayController.onDisplayDisabled(controller)
                }
                return Unit
            }

            28 -> {
                // Each signal on the channel triggers apply notifications when the snapshot has pending changes.
                (updatedSecond as ReceiveChannel<*>).consumeEach {
                    // The flag is cleared before the check, so a signal that sets it again during
                    // the check is handled on the next pass.
                    p2.u1_2.b.set(false)
                    // The pending check runs under the lock held in c, and a() is called only
                    // after that lock is released.
                    val hasPending = synchronized(o1.n_2.c) {
                        o1.n_2.j.h?.c() == true
                    }
                    if (hasPending) {
                        o1.n_2.a()
                    }
                }
                return Unit
            }

            else -> {
                // Handles every tag not listed above; pc.a_2.s runs only when h() returns a value
                // greater than zero.
                if ((serverDescriptor as l1_2).h() > 0) {
                    pc.a_2.s(capability as f0.e_2, updatedSecond as f0.e_2)
                }
                return Unit
            }
        }
    }
}
