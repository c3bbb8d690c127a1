/*
 * Runs one of several suspend routines, chosen by caseIndex, against a receiver that is cast to
 * the type that case expects. index is read only by case 10. run returns Unit once a case
 * finishes, but cases 5 and 7 loop until their coroutine is cancelled, and case 6 runs for as long
 * as its flow keeps collecting. DeviceIdConnection launches case 0 after a successful bind.
 */
package app.info

import android.os.RemoteException
import android.provider.Settings
import android.util.Log
import android.widget.Magnifier
import androidx.lifecycle.LifecycleTask
import app.animation.ScheduledAction
import app.jalronex.repository.JalroNexRepository
import app.compose.surface.ActionRunner
import app.data.FloatingButtonInfoLoader
import app.filesystem.RenneTiaManager
import app.gesture.GestureEvent
import app.util.Controller
import app.widget.config.ErrorLogLambda
import priretor.flow.ControllerBinding
import priretor.flow.DispatchingCollector
import font.FontLoader
import foundation.AncestorNode
import foundation.FlowSupplier
import foundation.MagnifierHost
import foundation.Tracker
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import layout.NoOpFunctions
import layout.StateRefresher
import app.mapping.PickerBasicUtils
import platform.FloatingPanelViewModel
import platform.TimerValue
import pointer.PointerHolder
import runtime.Dispatch
import runtime.StateHolder
import scroll.SelectionController

// caseIndex selecciona cuál de las tareas suspendidas se ejecuta
class SuspendTask(val receiver: Any?, val caseIndex: Int, val index: Int = 0) {

    suspend fun run(): Any {
        when (caseIndex) {
            0 -> {
                val provider = receiver as DeviceIdProvider
                // With no service, nothing is read and no unbind happens.
                if (provider.service != null) {
                    try {
                        // Waits at most 3000 ms. A timeout yields null, which falls through to the
                        // android_id fallback below.
                        var oaid = withTimeoutOrNull(3000L, BackgroundFetchTask(provider, null, 0)) as String?
                        if (oaid.isNullOrEmpty()) {
                            Log.i("AlmeNexApp-StubUtil", "OAID is null or empty")
                            // Settings.Secure "android_id" is used as a substitute whenever the
                            // service gave null, an empty string, or timed out.
                            val androidId: String = Settings.Secure.getString(
                                provider.context.contentResolver,
                                "android_id"
                            )
                            oaid = androidId
                        }
                        provider.oaid = oaid
                    } catch (e: RemoteException) {
                        // On RemoteException provider.oaid keeps its previous value. The finally
                        // block still runs.
                        Log.e("AlmeNexApp-StubUtil", "getOAID failed RemoteException :  " + e)
                    } finally {
                        // el servicio se libera siempre que se haya intentado leer el OAID
                        val connection = provider.connection
                        // The unbind happens only if the connection exists and bound is still
                        // true. DeviceIdConnection sets bound false on disconnect or failure.
                        if (connection != null && provider.bound) {
                            provider.context.unbindService(connection)
                        }
                    }
                }
            }

            1 -> {
                val fontLoader = receiver as FontLoader
                fontLoader.load()
            }

            2 -> {
                Controller.onResume(receiver as Controller)
            }

            3 -> {
                val tracker = receiver as Tracker
                // The delay length comes from the current viewConfig value. If the coroutine is
                // cancelled during the delay, action is never invoked.
                val timeout = (NoOpFunctions.currentValue(tracker, FloatingPanelViewModel.viewConfig) as TimerValue).timeoutMillis()
                delay(timeout)
                tracker.action?.invoke()
            }

            4 -> {
                PickerBasicUtils.visitAncestors(receiver as AncestorNode, null)
            }

            5 -> {
                val host = receiver as MagnifierHost
                // espera la señal de dibujo y actualiza la lupa en el siguiente frame
                while (true) {
                    // Each pass suspends until a draw signal arrives. The loop ends only through
                    // cancellation.
                    host.drawSignal?.receive()
                    if (host.magnifier != null) {
                        Dispatch.of(coroutineContext).post(ScheduledAction(4, FlowSupplier.DEFAULT))
                        // magnifier is read again after the post, because it may have been cleared
                        // while waiting.
                        val magnifier = host.magnifier
                        if (magnifier != null) {
                            (magnifier.target as Magnifier).update()
                        }
                    }
                }
            }

            6 -> {
                val binding = receiver as ControllerBinding
                // transformLatest cancels the transform still running for an older value when a
                // new state arrives. collect does not return while the flow stays active.
                binding.stateFlow
                    .transformLatest(ErrorLogLambda(3, null, 3))
                    .collect(DispatchingCollector(binding, 0))
            }

            7 -> {
                // espera frames mientras la corrutina siga activa
                while (coroutineContext.isActive) {
                    // isActive is checked before every post, so cancellation ends the loop at the
                    // next iteration.
                    Dispatch.of(coroutineContext).post(GestureEvent.ON_FRAME)
                }
            }

            8 -> {
                val holder = receiver as PointerHolder
                // holder is invoked with its handler as the receiver scope.
                with(holder.handler) { holder.invoke() }
            }

            9 -> {
                // Cancellation within these 20 ms leaves the StateHolder unchanged.
                delay(20L)
                (receiver as StateHolder).setValue(true)
            }

            10 -> {
                val controller = receiver as SelectionController
                val position = controller.position
                // Animator state is reset only when the target differs. For example, at index 5
                // with offset 0, selecting 5 skips the reset, but offset 12 forces it.
                if (position.indexState.value() != index || position.offsetState.value() != 0) {
                    val animator = controller.animator
                    animator.mLocal()
                    animator.keyMap = null
                    animator.firstIndex = -1
                }
                // Selection always lands at offset 0. lastKnownKey is cleared and a remeasurement
                // is requested when one is attached.
                position.select(index, 0)
                position.lastKnownKey = null
                val remeasurement = controller.remeasurement
                if (remeasurement != null) {
                    (remeasurement as StateRefresher).stateModel()
                }
            }

            11 -> {
                // Passes a fixed message string with the value 12 to transitionTo.
                ActionRunner.transitionTo(receiver as ActionRunner, "폰트 로드에 실패했습니다. 다시 시도해 주세요.", 12)
            }

            12 -> {
                val repository = receiver as JalroNexRepository
                // coroutineScope suspends until the LifecycleTask block and all of its children
                // finish.
                coroutineScope(LifecycleTask(repository, null, 10))
            }

            else -> {
                val manager = receiver as RenneTiaManager
                val settings = manager.settings
                if (settings != null) {
                    // The reload runs on the IO dispatcher only when settings exist. The log below
                    // is written in either case.
                    withContext(Dispatchers.IO, FloatingButtonInfoLoader(settings, null, 0))
                }
                Log.d("FS.Manager", "Settings reloaded after settings change")
            }
        }
        // Every case that finishes returns Unit, so callers get no result value.
        return Unit
    }
}
