/*
 * Supplies bodies for flows read from DataStore, chosen by mode. Modes 0 to 2 log the thrown cause
 * and emit a default value in place of the failed read. Any other mode forwards every value of a
 * CapturableController's flow.
 */
package app.widget.config

import android.util.Log
import app.capture.CapturableController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ErrorLogLambda(private val mode: Int) : suspend (FlowCollector<Any?>, Any?) -> Unit {

        override suspend operator fun invoke(p1: FlowCollector<Any?>, p2: Any?) {
            when (this.mode) {
                0                 -> {
                    val cause: Throwable = p2 as Throwable
                    val collector: FlowCollector<Any?> = p1
                    Log.e("FS.WidgetConfigDataStoreImpl", "Error reading ext display state from DataStore", cause)
                    collector.emit(null)
                }

                1                 -> {
                    val cause: Throwable = p2 as Throwable
                    val collector: FlowCollector<Any?> = p1
                    Log.e("FS.WidgetConfigDataStoreImpl", "Error reading floating button info from DataStore", cause)
                    collector.emit(null)
                }

                2                 -> {
                    val cause: Throwable = p2 as Throwable
                    val collector: FlowCollector<Any?> = p1
                    Log.e("FS.WidgetConfigDataStoreImpl", "Error reading selected widget ID from DataStore", cause)
                    // Unlike modes 0 and 1, this fallback is an empty string rather than null.
                    collector.emit("")
                }

                else              -> {
                    val controller: CapturableController = p2 as CapturableController
                    val collector: FlowCollector<Any?> = p1
                    val flow = controller.flow
                    // emitAll passes on each value of the controller's flow in order and suspends
                    // until that flow completes.
                    collector.emitAll(flow)
                }
            }
        }
    }
