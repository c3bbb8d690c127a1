/*
 * Gathers many unrelated one-argument callbacks behind one function class. The type value picks a
 * branch of invoke, receiver is the value captured for it, and p1 is the argument; each branch
 * casts both to what it expects. Branches variously forward to a static helper, test a condition,
 * update a view or listener, or return a new state from a copyWith call. The two secondary
 * constructors fix the type at 25 and 26, so callers only pass the receiver.
 */
package app.allapps.viewdata

import android.graphics.Rect
import android.graphics.RectF
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.picker.features.composable.left.ComposableCheckBoxViewHolder
import androidx.picker.features.composable.left.ComposableRadioButtonViewHolder
import androidx.picker.features.composable.title.ComposableTitleViewHolder
import androidx.picker.features.composable.widget.ComposableAllAppSwitchViewHolder
import androidx.picker.features.composable.widget.ComposableSwitchViewHolder
import app.appdata.AppComponentKey
import app.appdata.AppDataItem
import app.appinfo.AppInfo
import app.bounds.BoundsListener
import app.cache.pages.BrameTiaSettingsFragment
import app.cache.pagestate.EditorState
import app.cache.pagestate.WidgetEditorViewModel
import app.config.WidgetConfigs
import app.event.SelectionEvent
import app.rennetia.MenuSizeState
import app.model.CameraState
import app.model.DDayItem
import app.model.EditConfig
import app.model.ImageTransform
import app.model.ItemTransform
import app.model.StickerItem
import app.model.TextItem
import app.model.TodayItem
import app.model.WidgetConfig
import app.overview.OverviewState
import app.picker.delegate.PackageInfoProvider
import app.tracker.BoundsTracker
import com.samsung.android.coverstar.ui.apps.AppsLauncherSettingsFragment
import com.samsung.android.almenex.R
import kotlin.jvm.internal.TypeReference
import kotlin.math.roundToInt
import kotlin.reflect.KTypeProjection
import kotlinx.serialization.descriptors.SerialDescriptor

class PickerCallback(
    val receiver: Any?,
    val type: Int
) : (Any?) -> Any? {

    /**
     * Binds the sticker as receiver under type 25; the view model argument is not stored.
     */
    constructor(viewModel: WidgetEditorViewModel, item: StickerItem) : this(item, 25)

    constructor(mutex: pf.c, owner: pf.b_2) : this(mutex, 26)

    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> {
            val provider = receiver as LabelProvider
            val actionChecked = p1 as Boolean
            // Unchecking is always allowed, and checking is allowed only while the set is below
            // the limit. With maxSelectCount 3, checking succeeds with 2 selected and is refused
            // with 3.
            actionChecked.not() || (provider.selectedSet.size < provider.maxSelectCount)
        }
        // Types 1 to 3, 10, 11 and 17 pass the receiver and argument straight to a static helper
        // on the receiver's class and return its result.
        1 -> ComposableTitleViewHolder.a(receiver as ComposableTitleViewHolder, p1 as String)
        2 -> ComposableAllAppSwitchViewHolder.f(receiver as ComposableAllAppSwitchViewHolder, p1 as Boolean)
        3 -> ComposableSwitchViewHolder.c(receiver as ComposableSwitchViewHolder, p1 as Boolean)
        4 -> {
            val colorState = receiver as e1.c3_2<*>
            val drawScope = p1 as z1.d_2
            val color = (colorState.getValue() as x1.o_2).a
            // Drawing is skipped when the color equals x1.o_2.k, compared as unsigned long values.
            if (color.toULong() != x1.o_2.k.toULong()) {
                z1.d_2.P(drawScope, color, 0L, 126)
            }
            Unit
        }
        5 -> {
            val toolbar = receiver as Toolbar
            val countText = p1 as String
            // If the toolbar has no view with this id, findViewById returns null and setting the
            // text throws.
            toolbar.findViewById<TextView>(R.id.select_count_text)
                .text = countText
            Unit
        }
        6 -> {
            val key = receiver as AppComponentKey
            // Only package name and user id are compared, so any other part of the key is ignored.
            // The non-short-circuit and evaluates both sides.
            val item = p1 as AppDataItem
            (item.appKey().packageName == key.packageName) and
                (item.appKey().userId == key.userId)
        }
        7 -> (receiver as Collection<*>).contains(p1)
        8 -> {
            (receiver as hf.w_2).i(p1 as CameraState)
            Unit
        }
        9 -> {
            val listener = receiver as BoundsListener
            val bounds = p1 as RectF
            // Bounds reported while the listener has no targets are dropped.
            if (!listener.targets.isEmpty()) {
                listener.onBoundsChanged.invoke(bounds)
            }
            Unit
        }
        10 -> ComposableCheckBoxViewHolder.d(receiver as ComposableCheckBoxViewHolder, p1 as Boolean)
        11 -> ComposableRadioButtonViewHolder.c(receiver as ComposableRadioButtonViewHolder, p1 as Boolean)
        12 -> {
            val tracker = receiver as BoundsTracker
            val rectF = p1 as RectF
            tracker.onBoundsUpdate.invoke()
            // The update callback runs before rounding. roundOut floors left and top and ceils
            // right and bottom, so RectF(0.4, 0.4, 10.2, 10.2) becomes Rect(0, 0, 11, 11).
            val rect = Rect()
            rectF.roundOut(rect)
            com.bumptech.glide.c.t0(rect, tracker)
            Unit
        }
        13 -> ((receiver as WidgetConfigs)[p1 as Int] as WidgetConfig).id
        14 -> {
            val m = receiver as EditConfig
            // A missing transform places the item at (0, 0), and coordinates round to nearest with
            // halves going up, so 12.5 becomes 13. The mask on y stops a negative y from filling
            // the high half with sign bits. For example, x 3 and y 5 pack to 0x0000000300000005.
            val x = (m.transform?.posX ?: 0.0f).roundToInt()
            val y = (m.transform?.posY ?: 0.0f).roundToInt()
            // x goes into the high 32 bits, y into the low 32 bits
            m3.j_2((y.toLong() and 0xffffffffL) or (x.toLong() shl 32))
        }
        15 -> {
            val animatable = receiver as f0.e_2
            val layer = p1 as x1.e0_2
            val targetValue = (animatable.d() as Number).toFloat()
            layer.l(targetValue)
            layer.m(targetValue)
            Unit
        }
        16 -> {
            (receiver as MenuSizeState).menuVisible.setValue(false)
            Unit
        }
        17 -> TypeReference.a(receiver as TypeReference, p1 as KTypeProjection)
        18 -> {
            val provider = receiver as PackageInfoProvider
            val checked = p1 as Boolean
            // Nothing happens when no listener is set or when its b3 preference is null.
            val listener = provider.listener
            if (listener != null) {
                val preference = (listener.a as androidx.picker.widget.i_2).b3
                preference?.B(checked)
            }
            Unit
        }
        19 -> {
            val pickerFragment = receiver as AppsLauncherSettingsFragment
            val event = p1 as SelectionEvent
            val indexMap = AppsLauncherSettingsFragment.appCache
            val appInfo = event.item as AppInfo
            val key = appInfo.packageName + appInfo.className
            // Keys missing from the cache and keys stored as -1 both leave the grid untouched. The
            // key joins package and class name with no separator.
            val index = (indexMap[key] as Int?)?.takeIf { it != -1 }
            if (index != null) {
                val binding = pickerFragment.binding
                val appConfig = (AppsLauncherSettingsFragment.appList[index] as AppDataItem).appKey()
                val pickerGrid = binding.pickerGrid
                pickerGrid.V0(appConfig, false)
            }
            Unit
        }
        20 -> {
            (receiver as BrameTiaSettingsFragment)
                .gameAdapter.setGames(p1 as List<*>)
            Unit
        }
        21 -> {
            val transform = receiver as ImageTransform
            val state = p1 as EditorState
            EditorState.copyWith(state, null, 0L, null, transform, null, false, null, false, 4087)
        }
        22 -> {
            val transform = receiver as ItemTransform
            val config = p1 as EditConfig
            // Each supported item kind passes the transform to its own copyWith, and any other
            // EditConfig subtype throws NoWhenBranchMatchedException. StickerItem takes the
            // transform as its third argument, not its second.
            when (config) {
                is TextItem -> TextItem.copyWith(config, transform, null, null, 0, 0, false, null, 505)
                is DDayItem -> DDayItem.copyWith(config, transform, null, null, 0, false, null, 249)
                is StickerItem -> StickerItem.copyWith(config, null, transform, 25)
                is TodayItem -> TodayItem.copyWith(config, transform, null, 0, false, null, 121)
                else -> throw NoWhenBranchMatchedException()
            }
        }
        23 -> {
            val item = receiver as DDayItem
            val state = p1 as EditorState
            EditorState.copyWith(state, null, 0L, null, null, null, false, item, false, 3839)
        }
        24 -> {
            val item = receiver as TodayItem
            val state = p1 as EditorState
            EditorState.copyWith(state, null, 0L, null, null, null, false, item, false, 3839)
        }
        25 -> {
            val item = receiver as StickerItem
            val state = p1 as EditorState
            EditorState.copyWith(
                state, null, 0L, null, null,
                WidgetEditorViewModel.replaceItem(state.items, item),
                false, item, false, 3807
            )
        }
        26 -> {
            (receiver as pf.c).g(null)
            Unit
        }
        27 -> {
            val beforeDeleteItems = receiver as List<*>
            OverviewState.copyWith(p1 as OverviewState, kd.b_2.a0(beforeDeleteItems), false, 6)
        }
        28 -> {
            val ownElement = receiver as qf.c
            val localRef = p1 as sf.a_2
            rf.a_2.c(String.Companion)
            // Declares a "type" element and a "value" element. The descriptor of "value" is named
            // after the class's simple name, so a class Shape gives
            // kotlinx.serialization.Polymorphic<Shape>. ownElement.b is then copied into the
            // builder.
            sf.a_2.a(
                localRef,
                "type",
                uf.r1_2.b
            )
            sf.a_2.a(
                localRef,
                "value",
                g2.c.s(
                    "kotlinx.serialization.Polymorphic<" +
                        ownElement.a.simpleName + ">",
                    sf.i_2.k,
                    arrayOfNulls<SerialDescriptor>(0)
                )
            )
            localRef.b = ownElement.b
            Unit
        }
        else -> {
            // Any type above 28 formats the entry at index as the f entry, a colon and a space,
            // then the a() text of the g entry. The index must be valid in both.
            val element = receiver as sf.g_2
            val index = p1 as Int
            "${element.f[index]}: ${element.g[index].a()}"
        }
    }
}
