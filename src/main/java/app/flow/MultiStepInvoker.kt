/*
 * Collects flow values and, depending on caseId, does one of eleven jobs: tracking interaction
 * events and launching indication animations, decoding stored widget configs with a fallback to
 * defaults, converting config lists, filtering or stopping a flow, running a side action, keeping
 * a hover flag, loading a drawable into views, or animating an offset. The target and payload
 * fields are fixed at construction and cast inside the chosen branch. The caseId must match the
 * types stored there, or the cast throws ClassCastException at the first emitted value. Several
 * branches forward results to a downstream collector held in target or payload.
 */
package app.flow

import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.picker.features.observable.ObservableValue
import app.compose.surface.Callback
import app.data.WidgetConfigStore
import app.data.WidgetRepository
import app.dialog.AbsDialogInterface
import app.frame.ChannelFactory
import app.common.coroutine.CoroutineLauncher
import app.common.coroutine.CoroutineScope
import app.geometry.Offset
import app.image.DialogBuilder
import app.interaction.AddEvent
import app.interaction.ClearEvent
import app.interaction.DismissEvent
import app.interaction.HoverEvent
import app.interaction.PressEvent
import app.interaction.ReleaseEvent
import app.interaction.RemoveEvent
import app.interaction.ResetEvent
import app.interaction.WidgetEvent
import app.mapping.PickerBasicUtils
import app.model.WidgetConfig
import app.motion.SuspendingCollectorContinuation
import app.node.NodeInvalidation
import app.scheduler.DefaultDispatcher
import app.camera.JsonSerializersSetup
import app.serializers.JsonDecodeAction
import app.state.FlowSource
import app.state.MutableState
import app.stream.FlowCollector2
import app.util.AnimatableFactory
import app.util.Animatable2
import app.util.Easings
import app.util.Transition
import app.widget.config.PreferenceKeys
import app.widget.config.WidgetConfigRepository
import app.dispatch.PreferenceReader
import app.flow.internal.AbortFlowException
import com.facebook.shimmer.ShimmerFrameLayout
import kotlin.jvm.internal.Ref
import java.util.ArrayList

/**
 * Flow collector whose behaviour is chosen by [caseId]; [target] and [payload] hold the
 * objects that the selected case works on.
 */
class MultiStepInvoker(
    @JvmField val caseId: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : FlowCollector2<Any?> {

    /**
     * Each call runs only the branch for caseId. Branches that launch coroutines return without
     * waiting for them, while the others finish their work before returning.
     */
    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> {
                val event = value as WidgetEvent
                val store = target as WidgetDataStore
                if (event is ResetEvent) {
                    // Resets that arrive before the store is ready are queued in pendingResets
                    // instead of being handled.
                    if (store.isReady) store.handleReset(event) else store.pendingResets.add(event)
                } else {
                    val scope = payload as CoroutineScope
                    // The history is built lazily on the first non-reset event. It copies bounded
                    // and callback from the store, starts its animatable at 0, and invalidates the
                    // store node before it is stored.
                    val history = store.history ?: WidgetHistory().also {
                        it.bounded = store.bounded
                        it.callback = store.callback
                        it.animatable = AnimatableFactory.create(0.0f)
                        it.events = ArrayList<WidgetEvent>()
                        NodeInvalidation.invalidate(store)
                        store.history = it
                    }
                    val list = history.events as ArrayList<WidgetEvent>

                    // Start events are added and end events remove the event they refer to, so
                    // removing an origin that is not in the list does nothing. Any other event
                    // type returns early and leaves history.current untouched.
                    when (event) {
                        is AddEvent -> list.add(event)
                        is RemoveEvent -> list.remove(event.origin)
                        is PressEvent -> list.add(event)
                        is ReleaseEvent -> list.remove(event.origin)
                        is HoverEvent -> list.add(event)
                        is ClearEvent -> list.remove(event.origin)
                        is DismissEvent -> list.remove(event.origin)
                        else -> return
                    }

                    // The newest event still in the list decides the state. For example, Press,
                    // then Hover, then a Clear of that Hover leaves Press as current.
                    val current = list.lastOrNull()
                    // Work happens only when the deciding event changes, so an event that leaves
                    // the same current event launches no animation.
                    if (history.current != current) {
                        if (current != null) {
                            (history.callback as Callback).invoke()
                            // The level comes from the event just received. For example, an
                            // AddEvent gives 0.08f and a HoverEvent gives 0.16f.
                            val target = when (event) {
                                is AddEvent -> 0.08f
                                is PressEvent -> 0.1f
                                is HoverEvent -> 0.16f
                                else -> 0.0f
                            }
                            // The spec follows the current event: Press and Hover share one
                            // Transition, and everything else uses the default spec.
                            val customSpec = when {
                                current is AddEvent -> StateRefresher.defaultSpec
                                current is PressEvent -> Transition(45, 0, Easings.defaultEasing)
                                current is HoverEvent -> Transition(45, 0, Easings.defaultEasing)
                                else -> StateRefresher.defaultSpec
                            }
                            // The animation runs on the given scope, so emit does not wait for it
                            // to finish.
                            CoroutineLauncher.launch(scope, null, BranchingSuspendLambda(history, target, customSpec, null), 3)
                        } else {
                            val previous = history.current
                            // This condition reduces to previous being a HoverEvent. Leaving a
                            // hover gets the 150 Transition, and every other exit uses the default
                            // spec.
                            val endSpec = if (previous !is AddEvent && previous !is PressEvent && previous is HoverEvent) {
                                Transition(150, 0, Easings.defaultEasing)
                            } else {
                                StateRefresher.defaultSpec
                            }
                            CoroutineLauncher.launch(scope, null, SyncLambda(history, endSpec, null, 1), 3)
                        }
                        // The new value is recorded after launching, so the next event is compared
                        // against it.
                        history.current = current
                    }
                }
            }
            1 -> {
                val repo = payload as WidgetConfigRepository
                val collector = target as FlowCollector2<Any?>
                // A null string means no configs are stored, and the defaults are used.
                val json = (value as PreferenceReader).get(PreferenceKeys.widgetConfigs) as String?
                val configs = if (json != null) {
                    try {
                        // If decoding throws any exception, the error is logged and the defaults
                        // are sent, so downstream gets a list instead of an error.
                        JsonSerializersSetup.json.parse(json, JsonDecodeAction(WidgetConfig.serializer(), 0)) as List<*>
                    } catch (e: Exception) {
                        Log.e("FS.WidgetConfigDataStoreImpl", "Error decoding V2 configs", e)
                        repo.defaultConfigs()
                    }
                } else {
                    repo.defaultConfigs()
                }
                collector.emit(configs)
            }
            // Every config is converted with a new channel from ChannelFactory that is created for
            // that element.
            2 -> {
                val repo = payload as WidgetRepository
                val widgets = value as List<WidgetConfig>
                (target as FlowCollector2<Any?>).emit(widgets.map { PickerBasicUtils.convert(it, ChannelFactory.create(repo.context)) })
            }
            // This is the same conversion as case 2, except the context comes from the config
            // store.
            3 -> {
                val store = payload as WidgetConfigStore
                val configs = value as List<WidgetConfig>
                (target as FlowCollector2<Any?>).emit(configs.map { PickerBasicUtils.convert(it, ChannelFactory.create(store.context)) })
            }
            4 -> {
                // Passes values on while the predicate holds, otherwise stops the flow
                if ((target as FlowSource).invoke(value) as Boolean) {
                    (payload as FlowCollector2<Any?>).emit(value)
                } else {
                    // The exception carries this collector, so the abort can be matched to the
                    // collector that raised it.
                    throw AbortFlowException(this)
                }
            }
            5 -> {
                // Keeps the first matching value and stops the flow
                if ((target as suspend (Any?) -> Boolean)(value)) {
                    (payload as Ref.ObjectRef<Any?>).element = value
                    // Aborting right after the write means the ref keeps the first match and no
                    // later value reaches it.
                    throw AbortFlowException(this)
                }
            }
            6 -> {
                // Runs the action, then passes the value on unchanged
                val collector = target as FlowCollector2<Any?>
                (payload as suspend (Any?) -> Any?)(value)
                // The value goes downstream only after the action returns. If the action throws,
                // the value is never passed on.
                collector.emit(value)
            }
            7 -> {
                val event = value as WidgetEvent
                val list = target as ArrayList<WidgetEvent>
                // Only Hover, Clear and Dismiss change the list, but the flag is rewritten after
                // every event.
                when (event) {
                    is HoverEvent -> list.add(event)
                    is ClearEvent -> list.remove(event.origin)
                    is DismissEvent -> list.remove(event.origin)
                    else -> {}
                }
                (payload as MutableState<Boolean>).value = list.isNotEmpty()
            }
            8 -> {
                val overlay = target as ImageView
                val drawable = value as Drawable
                val base = payload as ShimmerFrameLayout
                // withContext suspends until the DialogBuilder block has run on the default
                // dispatcher, so emit returns only after that work is done.
                CoroutineLauncher.withContext(DefaultDispatcher.dispatcher, DialogBuilder(overlay, drawable, base, null, 4))
            }
            9 -> {
                val drawable = value as Drawable
                val holder = payload as ObservableValue
                // The holder is updated before the downstream emit, so observers of the holder see
                // the drawable first.
                holder.set(drawable, AbsDialogInterface.properties[0])
                (target as FlowCollector2<Any?>).emit(drawable)
            }
            else -> {
                // packedValue stores both offset components in one Long, and the checks below work
                // directly on its bits.
                val targetValue = (value as Offset).packedValue
                val anim = target as Animatable2<Offset>
                val current = anim.currentValue().packedValue
                // Both halves NaN marks an unspecified offset
                val isUnspecified = (current and 0x7fffffff7fffffffL) == 9205357640488583168L
                // The mask clears the sign bit of each half, so a NaN with either sign still
                // counts as unspecified.
                val targetIsUnspecified = (targetValue and 0x7fffffff7fffffffL) == 9205357640488583168L
                // Only a change of the lower half (y) is animated; anything else snaps
                if (isUnspecified || targetIsUnspecified ||
                    Float.fromBits((current and 0xffffffffL).toInt()) == Float.fromBits((targetValue and 0xffffffffL).toInt())
                ) {
                    // Snapping covers unspecified values and any case where the lower half is
                    // unchanged, such as a change in the upper half alone.
                    anim.snapTo(Offset(targetValue))
                } else {
                    // The animation toward targetValue is launched on the payload scope and is not
                    // awaited.
                    CoroutineLauncher.launch(payload as CoroutineScope, null, SuspendingCollectorContinuation(anim, targetValue, null, 2), 3)
                }
            }
        }
    }
}
