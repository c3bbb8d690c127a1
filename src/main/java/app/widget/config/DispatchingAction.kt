/*
 * Wraps one of several small actions as a zero-argument function: the constructor fixes a case
 * index and two untyped values, and invoke casts both values to the types that case expects and
 * runs it. The cases range from listener teardown and UI callbacks to serial descriptor work and
 * drawable decoding. The casts are unchecked, so a value of the wrong type fails with
 * ClassCastException only when invoke runs. Any index outside 0 to 14, negative ones included,
 * falls through to the image-decoding branch.
 */
package app.widget.config

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.ImageDecoder
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.data.CameraMonitorStarter
import app.data.CameraRepo
import app.data.CameraStateCallback
import floatingpanel.FloatingButtonDialog
import floatingpanel.FloatingPanelController
import java.nio.ByteBuffer
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import app.model.ItemAlign
import q5.n0_2
import app.compose.surface.Key
import locale.settings.CoreRuneAccessor
import uf.a0_2
import uf.a1_2
import uf.b1_2
import uf.z_2
import app.rennetia.MenuSizeState
import app.rennetia.OverflowMenuAction
import app.rennetia.ResultHolder
import w1.f_2
import w7.t_2
import wf.l_2
import image.fetch.a_2
import app.drawable2.d_2

class DispatchingAction(
    val caseIndex: Int,
    val first     : Any?,
    val second     : Any?,
):() -> Any?{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (caseIndex) {
        // Runs the same teardown that run's awaitClose performs, from a callback that holds only
        // the adapter and the holder.
        0 -> FoldStateListenerCoroutine.stopFoldListener(first as FoldStateAdapter, second as FoldStateHolder)
        // 280 is divided by sizeDivisor() in integer arithmetic before it is scaled by density. A
        // divisor of 3 gives 93, not 93.33, and with density 2.0 the result is 186f. A divisor of
        // 0 throws ArithmeticException.
        1 -> {
            ((first as CoreRuneAccessor).sizeDivisor().let { 280 / it }.toFloat()).let { value ->
                ((second as Context).resources).displayMetrics.density * value
            }
        }
        2 -> CameraMonitorStarter.stopMonitor(first as CameraRepo, second as CameraStateCallback)
        3 -> {
            val itemToDelete = first as Key
            val bridge = second as ResultHolder
            // The entry equal to the holder's result is never removed. Otherwise every element
            // whose key matches is dropped, and queryObserver is invalidated when present.
            if (itemToDelete != bridge.result) {
                bridge.source.removeAll { it.key == itemToDelete }
                bridge.queryObserver?.invalidate()
            }
            Unit
        }
        4 -> {
            val action = first as OverflowMenuAction
            val openOverflowMenu = second as MutableState<Boolean>
            // The menu flag is cleared before onClick runs, so the menu is closed even if the
            // action throws; the branch returns whatever onClick returns.
            openOverflowMenu.value = false
            action.onClick()
        }
        5 -> {
            val scrollController = first as HapticFeedback
            val action = second as () -> Unit
            scrollController.performHapticFeedback(HapticFeedbackType.LongPress)
            action()
        }
        6 -> {
            val holder           = first as MenuSizeState
            // selectedIndex is written only when the snapped page differs, so the haptic pulse
            // fires once per page change, not once per call.
            val totalTabCount = holder.selectedIndex
            val scrollController = second as HapticFeedback
            val targetLogic = holder.position


            val cur = targetLogic.floatValue
            // When pageCount() is 0, maxIndex is -1 and coerceIn below throws
            // IllegalArgumentException, because its minimum exceeds its maximum.
            val maxIndex = (holder.pageCount() - 1)
            // Snap to the next page once at least 60% of the way there
            val next = (if (cur - kotlin.math.floor(cur.toDouble()).toFloat() >= 0.6f) kotlin.math.ceil(cur.toDouble())
                else kotlin.math.floor(cur.toDouble())).toFloat().coerceIn(
                0f,
                maxIndex.toFloat()
            )
            val nextInt = next.toInt()
            if (totalTabCount.intValue != nextInt) {
                scrollController.performHapticFeedback(HapticFeedbackType.LongPress)
                totalTabCount.intValue = nextInt
            }

            // isSettled is set on every call, even when nothing moves, while position is written
            // only when snapping changed it.
            holder.isSettled.value = true
            if (cur != next) targetLogic.floatValue = next
            Unit
        }
        7 -> {
            val dialogRef = first as Ref.ObjectRef<FloatingButtonDialog?>
            val controller = second as FloatingPanelController
            // A null dialog reference fails with the lateinit-style exception before any intent is
            // built.
            val floatingPanelDialog = dialogRef.element
                ?: throw UninitializedPropertyAccessException("lateinit property dialog has not been initialized")
            // A missing settings activity is logged only as a warning and any other start failure
            // as an error, so invoke returns Unit either way.
            try {
                val intent = Intent("com.samsung.android.rennetia.action.SETTINGS").apply {
                    addFlags(268435456)
                    putExtra("caller_package", "floating_dialog")
                }
                floatingPanelDialog.getContext().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.w("FS.FloatingPanelDialog", "Cannot find rennetia activity: ${e.message}")
            } catch (e: Exception) {
                Log.e("FS.FloatingPanelDialog", "Failed to open rennetia activity: ${e.message}", e)
            }
            controller.scope.launch { }
            Unit
        }
        8 -> {
            val memoryControlStateHolder = first as n0_2
            val onDeleteKeDown          = second as () -> Unit

            // The callback runs only while o() reports false; otherwise the branch does nothing.
            if(!memoryControlStateHolder.o()) onDeleteKeDown()
            Unit
        }
        9 -> {
            val alignState =first  as ItemAlign
            val menuAction = second as (ItemAlign) -> Unit

            // Each call advances the alignment one step in a fixed cycle, START to CENTER to END
            // and back to START, and hands the new value to the callback.
            menuAction(when (alignState) {
                ItemAlign.START  -> ItemAlign.CENTER
                ItemAlign.CENTER -> ItemAlign.END
                ItemAlign.END    -> ItemAlign.START
            })
        }
        10 ->{
            val action = first as  (String) -> Unit
            val uri = second as String
            action(uri)
        }
        11 -> {
            // Returns a one-element list holding the pair.
            listOf((first as a_2) to (second as KClass<*>))
        }
        12 -> {
            val collectInto = first as a0_2
            val mutator     = second as String
            val eArr: Array<out Enum<*>>
            eArr = collectInto.a
            // The descriptor is created with the enum's entry count and is then given each entry
            // name in declaration order, each with false as the second argument.
            val generatedDescriptor = z_2(mutator, eArr.size)
            for (enumEntry in eArr) generatedDescriptor.j(enumEntry.name, false)
            generatedDescriptor
        }
        13 -> {
            val result          = first as String
            val enumEntries = second as b1_2
            g2.c.r(result, sf.k_2.n, emptyArray<SerialDescriptor>(), a1_2(enumEntries, 0))
        }
        14 -> {
            val suggestedNames = first as SerialDescriptor
            val targetClass      = second as Json
            // LinkedHashMap keeps the names in the order that elements and their annotations are
            // visited.
            val names: MutableMap<String, Int> = LinkedHashMap()
            val result = targetClass.configuration
            l_2.o(suggestedNames, targetClass)
            val n = suggestedNames.elementsCount
            repeat(n) { index ->
                val annotations: List<Annotation> = suggestedNames.getElementAnnotations(index)
                // singleOrNull yields null when an element has no JsonNames annotation or has more
                // than one, so such an element adds no names.
                val withName: JsonNames? = annotations.filterIsInstance<JsonNames>().singleOrNull()
                withName?.names?.forEach { first ->
                    val instance = if (suggestedNames.kind == SerialKind.ENUM) "enum value" else "property"
                    // A name already mapped to any element aborts with an exception that names
                    // both elements; this includes the same element listing the name twice. For
                    // example, names a and b on element 0 and b on element 2 fail at b.
                    if (names.containsKey(first)) {
                        throw qf.i_2("The suggested name '$first' for $instance ${suggestedNames.getElementName(index)} is already one of the names for $instance ${suggestedNames.getElementName(names.getValue(first))} in $suggestedNames")
                    }
                    names[first] = index
                }
            }
            // An empty result is replaced by emptyMap(), so callers never hold the empty
            // LinkedHashMap.
            if (names.isEmpty()) emptyMap() else names
        }
        else -> {
            val decoder     = first as d_2
            val allExtracted = second as Ref.BooleanRef
            val decoderInput = decoder.a
            // use closes decoder.a once decoding ends, whether or not it throws.
            decoderInput.use { source ->
                (f_2.o(decoderInput, decoder.b) ?: ImageDecoder.createSource(decoderInput.a().use { input ->
                    input.b(Long.MAX_VALUE)
                    ByteBuffer.allocateDirect(input.j().j.toInt())
                        .also { buffer ->
                            while (!input.j().h()) input.j().read(buffer)
                            buffer.flip()
                        }
                })).let { imageSource ->
                    ImageDecoder.decodeDrawable(imageSource, t_2(decoder, allExtracted, 1))
                }
            }
        }
    }
}
