/*
 * Runs one of several unrelated deferred actions picked by kind, casting target and payload to the
 * types that branch expects. A caller must pair each kind with matching target and payload types,
 * or the casts throw ClassCastException when run. The branches set search text, show toasts, draw
 * a view into a bitmap layered over its foreground, and widen toolbar touch areas, and the others
 * forward to methods of other objects. Any kind from 15 upward falls through to the toolbar
 * branch. The secondary constructor fills in kind 6.
 */
package app.dispatch2

import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.preference.Preference

import com.samsung.android.almenex.R

import l6.b_2
import p4.v_2
import p4.x_2

class TaskRunnable2(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val host = target as com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity
                val query = payload as String
                host.binding.searchView.w(query)
                // Puts the cursor at the end of the new text; nothing happens if the search view
                // has no search_src_text child.
                host.binding.searchView.findViewById<android.widget.EditText>(com.samsung.android.almenex.R.id.search_src_text)?.let { it.setSelection(it.text.length) }
            }
            1 -> {
                val adapter = target as bd.h_2
                val key = payload as String
                // TextUtils.equals counts two nulls as equal, so a null key matches an entry whose
                // t is null; with no match idx is -1 and nothing is posted.
                val idx = adapter.n.indexOfFirst { android.text.TextUtils.equals(key, (it as Preference).t) }
                if (idx >= 0) {
                    adapter.y.postDelayed(bd.f_2(adapter, key, idx), 500L)
                }
            }
            2 -> {
                val activity = target as d.l_2
                val callback = payload as d.v_2
                activity.c_2.a(d.f_2(callback, activity))
            }
            3 -> {
                val adapter = target as d4.b_2
                val typeface = payload as android.graphics.Typeface
                adapter.j(typeface)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = target as ff.l_2<kotlin.Unit>
                val dispatcher = payload as gf.c
                continuation.D(dispatcher, kotlin.Unit)
            }
            5 -> {
                val fragment = target as h5.j_2
                val scene = payload as h5.b1_2
                fragment.a(scene)
            }
            6 -> {
                val violation = target as i5.i_2
                android.util.Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in ${payload as String}", violation)
                // Logs the violation with the fragment name and then rethrows it from run(), so
                // whatever thread runs this receives it as an exception.
                throw violation
            }
            7 -> {
                val events = target as l.p_2
                val runnable = payload as Runnable
                // finally makes events.a() run even when the wrapped runnable throws, and the
                // exception still propagates after it.
                try {
                    runnable.run()
                } finally {
                    events.a()
                }
            }
            8 -> {
                val child = target as android.view.View
                val drawable = payload as u.b_2
                // Skips views with no measured size, because createBitmap rejects a width or
                // height of 0.
                if (child.measuredWidth > 0 && child.measuredHeight > 0) {
                    val scratch = android.graphics.Bitmap.createBitmap(child.measuredWidth, child.measuredHeight, android.graphics.Bitmap.Config.ARGB_8888)
                    val canvas = android.graphics.Canvas(scratch)
                    canvas.drawColor(android.graphics.Color.TRANSPARENT)
                    // Copies the canvas clip bounds, which here cover the whole bitmap, into the
                    // Rect drawable.k before drawing into it.
                    canvas.getClipBounds(drawable.k)
                    drawable.c(canvas)
                    val foreground = b_2(child.context.resources, scratch)
                    val current = child.foreground
                    // Replace the snapshot layer added earlier, or stack a new one on top of the foreground.
                    if (current is android.graphics.drawable.LayerDrawable && current.getDrawable(current.numberOfLayers - 1) is b_2) {
                        current.setDrawable(current.numberOfLayers - 1, foreground)
                    } else {
                        // listOfNotNull drops a null current foreground, so a view without one
                        // gets a LayerDrawable with only the snapshot.
                        listOfNotNull<android.graphics.drawable.Drawable>(current, foreground).toTypedArray().let { child.setForeground(android.graphics.drawable.LayerDrawable(it)) }
                    }
                }
            }
            9 -> {
                val activity = target as com.samsung.android.priretor.ui.apps.AppsLauncherSettingsHelper
                val e = payload as Exception
                android.widget.Toast.makeText(activity, "Fail to go to Launcher! error=$e", android.widget.Toast.LENGTH_LONG).show()
            }
            10 -> {
                val op = target as of.f_2<*>
                val clause = payload as of.b_2
                (op as of.e_2<*>).g(clause, kotlin.Unit)
            }
            11 -> {
                val holder = target as v0.l_2
                val accept = payload as l.a_2
                val view = holder.j as View
                val parent = x_2(view)
                (holder.k_3 as java.util.LinkedList<*>).forEach { (it as o4.a_2).accept(parent) }
                accept.accept(parent)
            }
            12 -> {
                val tabs = target as com.google.android.material.tabs.TabLayout
                val icon = payload as ra.i_2
                icon.setStateListAnimator(android.animation.AnimatorInflater.loadStateListAnimator(tabs.context, com.samsung.android.almenex.R.animator.sesl_recoil_button_selector))
                // Jumps straight to the state that matches the icon's current state, so the new
                // selector does not animate from a default state.
                icon.getStateListAnimator().jumpToCurrentState()
            }
            13 -> {
                id.a_2.s(target as s1.c, payload as android.util.LongSparseArray<*>)
            }
            14 -> {
                val impl = target as com.samsung.android.almenex.AlmeNexImpl
                val message = payload as CharSequence
                android.widget.Toast.makeText(impl.pluginContext, message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Widens the touch areas of the navigation button and the visible action menu items.
                val holder = target as androidx.appcompat.widget.Toolbar
                val container = payload as ViewGroup
                // Every area goes into this one delegate, and the delegate is installed only if at
                // least one area was added.
                val delegate = x_2(container)
                val rtl = holder.layoutDirection == View.LAYOUT_DIRECTION_RTL
                var dirty = false
                if (holder.u(holder.l)) {
                    val top = holder.l.top
                    // top and bottom are the button's distances from the container's top and
                    // bottom edges, e.g. a button spanning 8 to 56 in a 64-high container gives 8
                    // and 8.
                    val bottom = container.height - holder.l.bottom
                    var left = 0
                    var right = 0
                    // The dimension goes to left under RTL and to right otherwise, and both stay 0
                    // when holder.l0 is set.
                    if (!holder.l0) {
                        if (rtl) {
                            left = holder.resources.getDimensionPixelOffset(R.dimen.sesl_navigation_up_touch_delegate_right)
                        } else {
                            right = holder.resources.getDimensionPixelOffset(R.dimen.sesl_navigation_up_touch_delegate_right)
                        }
                    }
                    delegate.a(holder.l, v_2.a(left, top, right, bottom))
                    dirty = true
                }
                var menuView: View? = null
                // Only the first ActionMenuView child is used, and any later ones are ignored.
                for (index in 0 until container.childCount) {
                    val child = container.getChildAt(index)
                    if (child is ActionMenuView) {
                        menuView = child
                        break
                    }
                }
                if (menuView != null && menuView.visibility == View.VISIBLE) {
                    val menu = menuView as ViewGroup
                    for (index in 0 until menu.childCount) {
                        val child = menu.getChildAt(index)
                        if (child.visibility == View.VISIBLE) {
                            // Each visible item gets half its measured width for top and bottom.
                            // The first item also gets it on its leading side unless it is an
                            // ActionMenuItemView whose h() is true. E.g. a 96-wide first item in
                            // LTR gets 48, 48, 0, 48.
                            val halfWidth = child.measuredWidth / 2
                            val excludeEdge = child is ActionMenuItemView && child.h()
                            var left = 0
                            var right = 0
                            if (index == 0 && !excludeEdge) {
                                if (rtl) {
                                    right = halfWidth
                                } else {
                                    left = halfWidth
                                }
                            }
                            delegate.a(child, v_2.a(left, halfWidth, right, halfWidth))
                            dirty = true
                        }
                    }
                }
                if (dirty) {
                    // Replaces any touch delegate already on the container; if nothing was added,
                    // the old delegate stays.
                    container.touchDelegate = delegate
                }
            }
        }
    }

    /**
     * Maps a fragment name and a violation to kind 6, with the violation as target and the name as
     * payload.
     */
    constructor(fragmentName: String, violation: i5.i_2) : this(6, violation, fragmentName)
}
