/*
 * Holds four flow operator bodies behind one suspending (collector, value) function, picks one by
 * mode, and casts target to match. Mode 0 handles a DataStore read error by logging it and
 * emitting the repository's sample widgets in its place. Mode 1 maps a single value. Mode 2 and
 * every other mode pass an array of latest values to a four- or two-argument transform and emit
 * its result.
 */
package app.widget.config

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorHandlingLambda(
    private val target: Any,
    private val mode: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

        override suspend operator fun invoke(p1: FlowCollector<Any?>, p2: Any?) {
            when (this.mode) {
                0 -> {
                    // In this mode p2 must be a Throwable, or the cast throws.
                    val cause: Throwable = p2 as Throwable
                    val collector: FlowCollector<Any?> = p1
                    Log.e("FS.WidgetConfigDataStoreImpl", "Error reading configs from DataStore", cause)
                    val samples = (target as WidgetConfigRepository).getSampleWidgets()
                    collector.emit(samples)
                }
                1 -> {
                    // Emits each value after passing it through the transform.
                    val collector: FlowCollector<Any?> = p1
                    val transform = target as suspend (Any?) -> Any?
                    val mapped = transform(p2)
                    collector.emit(mapped)
                }
                2 -> {
                    // Combines four latest values into one emitted value.
                    val values = p2 as Array<Any?>
                    val collector: FlowCollector<Any?> = p1
                    // The array needs at least four elements; only the first four are read, and a
                    // shorter array throws when indexed.
                    val transform = target as suspend (Any?, Any?, Any?, Any?) -> Any?
                    val combined = transform(values[0], values[1], values[2], values[3])
                    collector.emit(combined)
                }
                else -> {
                    // Combines two latest values into one emitted value.
                    val values = p2 as Array<Any?>
                    val collector: FlowCollector<Any?> = p1
                    // Only values[0] and values[1] are read, so any array of two or more elements
                    // works.
                    val transform = target as suspend (Any?, Any?) -> Any?
                    val combined = transform(values[0], values[1])
                    collector.emit(combined)
                }
            }
        }
    }
