/*
 * Sets up accessibility for several widget kinds from one class, choosing the behaviour by the
 * constructor's mode and casting target to the widget type that mode expects. A mode must be
 * paired with a target of the matching type, because every branch casts without checking and a
 * mismatch throws ClassCastException. The three overrides share the same mode switch. Modes 0 and
 * 3 add to events, and mode 3 also handles two scroll action codes itself. Mode 4 hands its work
 * to the ItemBinding's own delegate, and the remaining modes fall back to super.
 */
package app.accessibility

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.jalronex.gts.ItemBinding
import app.jalronex.gts.ItemSelectionAdapter
import app.helper.CollectionInfoHelper
import com.google.android.material.appbar.model.view.ViewPagerAppBarView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.internal.NavigationMenuItemView
import p4.b_2
import q4.c

/**
 * 接管控件的无障碍功能。
 */
class SwitchAccessibilityDelegate(
    val target: Any,
    val mode: Int,
) : b_2() {
    /**
     * Every mode except 4 first passes v and info.a to a's onInitializeAccessibilityNodeInfo and
     * then edits info; mode 4 hands the whole call to the ItemBinding's delegate instead.
     */
    override fun d(v: View, info: c) {
        val redirectDelegate = a
        when (mode) {
            0 -> {
                redirectDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val switch = target as CheckableImageButton
                info.h(switch.n)
                info.i(switch.m)
            }
            1 -> {
                redirectDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                info.h((target as NavigationMenuItemView).F)
            }
            2 -> {
                redirectDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val appBarView = target as ViewPagerAppBarView
                val pagerAdapter = appBarView.getViewpager()?.getAdapter()
                // The class name is cleared only when the adapter's a() returns 1 and the pager is
                // at item 0; if there is no pager or adapter, info keeps what the base call set.
                if (pagerAdapter != null && pagerAdapter.a() == 1 &&
                    appBarView.getViewpager()?.getCurrentItem() == 0
                ) {
                    //单页时清空类名
                    info.j("")
                }
            }
            3 -> {
                redirectDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                // The pager class name is set here regardless of what the base call reported, and
                // info.o gets true only when an adapter exists and its c() is above 1.
                info.j("androidx.viewpager.widget.ViewPager")
                val vp = target as ViewPager
                val adapter = vp.m
                info.o(adapter != null && adapter.c() > 1)
                // 4096 is added only when the pager can move toward later pages, and 8192 only
                // when it can move toward earlier ones; g handles the same two codes.
                if (target.canScrollHorizontally(1)) {
                    info.a(4096)
                }
                if (target.canScrollHorizontally(-1)) {
                    info.a(8192)
                }
            }
            4 -> {
                val bind = target as ItemBinding
                bind.delegate.d(v, info)
                val mRecyclerView = bind.recyclerView
                // Nothing else edits info in this mode; the position found for v is passed to
                // notifyAccessibilityItem only when the adapter is an ItemSelectionAdapter.
                val pos = RecyclerView.V(v)
                val adapter = mRecyclerView.getAdapter()
                if (adapter != null && adapter is ItemSelectionAdapter) {
                    adapter.notifyAccessibilityItem(pos)
                }
            }
            else -> {
                redirectDelegate.onInitializeAccessibilityNodeInfo(v, info.a)
                val viewGroup = target as MaterialButtonToggleGroup
                val UNCHECKED = MaterialButtonToggleGroup.y
                // count stays -1 when v is not found among the group's children.
                var count = -1
                if (v is MaterialButton) {
                    var visibleIndex = 0
                    // Counts the visible MaterialButtons before v: for children [button, text
                    // view, GONE button, v], count ends at 1, because the text view and the GONE
                    // button are skipped.
                    for (i in 0 until viewGroup.childCount) {
                        if (viewGroup.getChildAt(i) == v) {
                            count = visibleIndex
                            break
                        } else if (viewGroup.getChildAt(i) is MaterialButton && viewGroup.getChildAt(i)
                                .visibility !=
                            View.GONE
                        ) {
                            visibleIndex++
                        }
                    }
                }
                // count is passed as the fourth argument to obtainItemInfo, next to v's x value.
                info.m(
                    CollectionInfoHelper.obtainItemInfo(
                        (v as MaterialButton).x,
                        0,
                        1,
                        count,
                        1
                    ),
                )
            }
        }
    }

    override fun c(
        host: View,
        event: AccessibilityEvent,
    ) {
        // Only modes 0 and 3 add to the event after the base call; every other mode, including 4,
        // only runs super.
        when (mode) {
            0 -> {
                super.c(host, event)
                event.setChecked((target as CheckableImageButton).m)
            }
            3 -> {
                super.c(host, event)
                val vp = target as ViewPager
                event.setClassName("androidx.viewpager.widget.ViewPager")
                val adapter = vp.m
                val canScroll = adapter != null && adapter.c() > 1
                event.setScrollable(canScroll)
                // For event type 4096, the item count is added, and the from index and to index
                // are both set to vp.n; with no adapter these stay unset.
                if (event.getEventType() == 4096) {
                    val adapter = vp.m
                    if (adapter != null) {
                        event.setItemCount(adapter.c())
                        event.setFromIndex(vp.n)
                        event.setToIndex(vp.n)
                    }
                }
            }
            else -> super.c(host, event)
        }
    }

    override fun g(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        // Mode 3 handles the scroll codes only after super.g returns false; mode 4 goes straight
        // to the ItemBinding's delegate and skips super.
        return when (mode) {
            3 -> {
                val vp = target as ViewPager
                if (super.g(host, action, args)) {
                    return true
                }
                when (action) {
                    4096 -> {
                        if (vp.canScrollHorizontally(1)) {
                            // Moves one page on from vp.n; at the last page it returns false, so
                            // the caller knows nothing changed.
                            vp.setCurrentItem(vp.n + 1)
                            return true
                        }
                        return false
                    }
                    8192 -> {
                        // When there is no earlier page, this falls through to the false below,
                        // just as an unknown action does.
                        if (vp.canScrollHorizontally(-1)) {
                            vp.setCurrentItem(vp.n - 1)
                            return true
                        }
                    }
                }
                false
            }
            4 -> (target as ItemBinding).delegate.g(host, action, args)
            else -> super.g(host, action, args)
        }
    }
}
