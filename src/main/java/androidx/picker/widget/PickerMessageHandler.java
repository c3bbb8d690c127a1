/*
 * Routes Handler messages to one of seven owner kinds chosen by handlerType: 0 refreshes a
 * SeslDatePicker header or its arrow buttons, 1 pushes an app list into a grid, 2 starts a
 * SettingsLoader, 3 dispatches dialog button clicks, 4 fills the cover launcher app picker, 5
 * binds a preference screen to its list, and any other type drives a RecyclerView hover scroll.
 * Each case casts owner to the class it expects, so the owner and type given to the constructor
 * must agree. The hover-scroll case repeats by posting message 0 again on the view's s2 after each
 * step and stops when a guard fails.
 */
package androidx.picker.widget;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.picker.model.AppData$GridAppDataBuilder;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import filter.ItemFilter;

import app.cover.launcher.MultiTypeHandler;

import app.graphics.SettingsLoader;

import app.almenex.settings.MapSettingsStore;

import y.a4_2;

import com.samsung.android.priretor.view.CoverLauncherAppPickerActivity;
import com.samsung.android.almenex.R;
import com.samsung.android.almenex.view.LongLiveAppPackageList;
import com.samsung.android.almenex.view.PackagePolicySettingsBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * owner is not final; with the no-argument constructor it stays null until assigned, and case 3
 * needs it to be a WeakReference to a DialogInterface.
 */
public final class PickerMessageHandler extends Handler {
    public Object owner;
    public final int handlerType;

    // Type 3 dispatches dialog button messages.
    public PickerMessageHandler() {
        this.handlerType = 3;
    }

    public PickerMessageHandler(Object owner, Looper looper, int type) {
        super(looper);
        this.handlerType = type;
        this.owner = owner;
    }

    /**
     * Also binds to the constructing thread's Looper, since no Looper is passed.
     */
    public PickerMessageHandler(l.k_2 activity, int type) {
        this.handlerType = type;
        this.owner = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.handlerType) {
            case 0:
                SeslDatePicker seslDatePicker = (SeslDatePicker) this.owner;
                super.handleMessage(message);
                int what = message.what;
                // Message 1000 refreshes the header text in b0, but only when v.get(1) lies within
                // getMinYear() to getMaxYear() inclusive; otherwise it is dropped.
                if (what == 1000) {
                    if (seslDatePicker.v.get(1) <= seslDatePicker.getMaxYear() && seslDatePicker.v.get(1) >= seslDatePicker.getMinYear()) {
                        TextView textView = seslDatePicker.b0;
                        String title = SeslDatePicker.a(seslDatePicker, seslDatePicker.v);
                        textView.setText(title);
                        // The header is announced only when the title built from v differs from
                        // the one built from s, so an unchanged title is not spoken again.
                        if (!SeslDatePicker.a(seslDatePicker, seslDatePicker.v).equals(SeslDatePicker.a(seslDatePicker, seslDatePicker.s))) {
                            seslDatePicker.W.announceForAccessibility(seslDatePicker.b0.getText());
                        }
                        TextView textView2 = seslDatePicker.b0;
                        StringBuilder description = new StringBuilder();
                        description.append(title);
                        description.append(", ");
                        // The content description appends a switch hint chosen by z: 0 picks the
                        // month-day-year view string, any other value the calendar string.
                        description.append(seslDatePicker.j.getString(seslDatePicker.z == 0 ? R.string.sesl_date_picker_switch_to_month_day_year_view_description : R.string.sesl_date_picker_switch_to_calendar_description));
                        textView2.setContentDescription(description.toString());
                        return;
                    }
                    return;
                }
                // Any message other than 1000 and 1001 is ignored.
                if (what != 1001) {
                    return;
                }
                // When z is 1 both k0 and l0 get 0.0f and false, are marked not important for
                // accessibility (2), and b0 sends event type 8, a view-focused event.
                if (seslDatePicker.z == 1) {
                    SeslDatePicker.c(seslDatePicker, 0.0f, false);
                    SeslDatePicker.d(seslDatePicker, 0.0f, false);
                    seslDatePicker.k0.setImportantForAccessibility(2);
                    seslDatePicker.l0.setImportantForAccessibility(2);
                    seslDatePicker.b0.sendAccessibilityEvent(8);
                    return;
                }
                // A result of -1 from Y() skips the L calls; the descriptions and accessibility
                // importance below are set either way.
                int activeId = android.support.v4.media.session.a_2.Y();
                if (activeId != -1) {
                    a.a_2.L(seslDatePicker.k0, activeId);
                    a.a_2.L(seslDatePicker.l0, activeId);
                }
                a4_2.a(seslDatePicker.k0, seslDatePicker.getResources().getString(R.string.sesl_date_picker_decrement_month));
                a4_2.a(seslDatePicker.l0, seslDatePicker.getResources().getString(R.string.sesl_date_picker_increment_month));
                seslDatePicker.k0.setImportantForAccessibility(1);
                seslDatePicker.l0.setImportantForAccessibility(1);
                // Q is a position among R pages, and positions strictly inside enable both sides.
                // Example with R = 5: Q = 2 gives 1.0f to c and d, Q = 0 gives c 0.4f and d 1.0f,
                // Q = 4 gives c 1.0f and d 0.4f.
                int position = seslDatePicker.Q;
                if (position > 0 && position < seslDatePicker.R - 1) {
                    SeslDatePicker.c(seslDatePicker, 1.0f, true);
                    SeslDatePicker.d(seslDatePicker, 1.0f, true);
                    return;
                } else {
                    // The single-page test must run before the first-position test, since with R =
                    // 1 and Q = 0 the first-position branch would give d 1.0f instead of 0.4f.
                    int count = seslDatePicker.R;
                    if (count == 1) {
                        SeslDatePicker.c(seslDatePicker, 0.4f, false);
                        SeslDatePicker.d(seslDatePicker, 0.4f, false);
                        seslDatePicker.n();
                        return;
                    }
                    if (position == 0) {
                        SeslDatePicker.c(seslDatePicker, 0.4f, false);
                        SeslDatePicker.d(seslDatePicker, 1.0f, true);
                        seslDatePicker.n();
                        return;
                    }
                    if (position == count - 1) {
                        SeslDatePicker.c(seslDatePicker, 1.0f, true);
                        SeslDatePicker.d(seslDatePicker, 0.4f, false);
                        seslDatePicker.n();
                        return;
                    }
                    // A Q outside 0 to R - 1 changes nothing beyond the settings made above.
                    return;
                }
            case 1:
                // Only message 1 is handled: the owner's current appList is handed to
                // appPickerGrid.W0.
                if (message.what == 1) {
                    LongLiveAppPackageList longLiveAppPackageList = (LongLiveAppPackageList) this.owner;
                    ArrayList appList = longLiveAppPackageList.appList;
                    longLiveAppPackageList.appPickerGrid.W0(appList);
                    return;
                }
                return;
            case 2:
                int kind = message.what;
                // Messages 1 and 2 both start a SettingsLoader, differing only in the boolean it
                // receives, true for 2; an empty appExtras map skips it.
                if (kind == 1 || kind == 2) {
                    PackagePolicySettingsBase packagePolicySettingsBase = (PackagePolicySettingsBase) this.owner;
                    boolean isSecondKind = kind == 2;
                    ConcurrentHashMap concurrentHashMap = packagePolicySettingsBase.appExtras;
                    if (concurrentHashMap.isEmpty()) {
                        return;
                    }
                    // A new SettingsLoader is created and started on every such message, given the
                    // store from MapSettingsStore.obtain for settingsKey.
                    new SettingsLoader(packagePolicySettingsBase, MapSettingsStore.obtain(packagePolicySettingsBase, packagePolicySettingsBase.settingsKey), concurrentHashMap, isSecondKind).start();
                    return;
                }
                return;
            case 3:
                int which = message.what;
                // -3, -2 and -1 are the DialogInterface BUTTON_NEUTRAL, BUTTON_NEGATIVE and
                // BUTTON_POSITIVE values; obj must be the OnClickListener, and the dialog comes
                // from the weak reference, which yields null once it has been cleared.
                if (which == -3 || which == -2 || which == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.owner).get(), message.what);
                    return;
                } else {
                    // Message 1 carries the dialog itself in obj and dismisses it; any other value
                    // is ignored.
                    if (which != 1) {
                        return;
                    }
                    ((DialogInterface) message.obj).dismiss();
                    return;
                }
            case 4:
                CoverLauncherAppPickerActivity coverLauncherAppPickerActivity = (CoverLauncherAppPickerActivity) this.owner;
                if (message.what == 0) {
                    // Only message 0 is handled; arg1 0 selects recommendAppList and any other
                    // arg1 selects allAppList.
                    ArrayList apps = message.arg1 == 0 ? coverLauncherAppPickerActivity.recommendAppList : coverLauncherAppPickerActivity.allAppList;
                    // A null or empty list hides the grid (8 is GONE) and shows noAppsText
                    // instead.
                    if (apps != null && apps.size() > 0) {
                        // The shown apps are the result of a9.a_2(...).j() kept by an ItemFilter
                        // over the selected list, not the selected list itself.
                        List list = (List) new a9.a_2(coverLauncherAppPickerActivity.getApplicationContext(), AppData$GridAppDataBuilder.class).j().stream().filter(new ItemFilter(apps, 0)).collect(Collectors.toList());
                        coverLauncherAppPickerActivity.appPickerGridView.setAppListOrder(2);
                        coverLauncherAppPickerActivity.appPickerGridView.setOnItemClickEventListener(new MultiTypeHandler(this, 24));
                        coverLauncherAppPickerActivity.appPickerGridView.W0(list);
                        coverLauncherAppPickerActivity.noAppsText.setVisibility(8);
                        coverLauncherAppPickerActivity.appPickerGridView.setVisibility(0);
                    } else {
                        coverLauncherAppPickerActivity.appPickerGridView.setVisibility(8);
                        coverLauncherAppPickerActivity.noAppsText.setVisibility(0);
                    }
                    // The progress bar is hidden on both paths of message 0.
                    coverLauncherAppPickerActivity.progressBar.setVisibility(8);
                    return;
                }
                return;
            case 5:
                if (message.what == 1) {
                    u6.s_2 fragment = (u6.s_2) this.owner;
                    // Message 1 binds the preference screen from j0.g to k0 through X() and then
                    // calls m() on it; with no screen yet, nothing happens.
                    PreferenceScreen preferenceScreen = fragment.j0.g;
                    if (preferenceScreen != null) {
                        fragment.k0.setAdapter(fragment.X(preferenceScreen));
                        preferenceScreen.m();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The default case runs one hover-scroll step per message 0; any path that returns
                // without reposting ends the loop.
                RecyclerView recyclerView = (RecyclerView) this.owner;
                if (message.what == 0) {
                    // Without an adapter the step logs and stops, and no new message is posted.
                    if (recyclerView.u == null) {
                        Log.e("SeslRecyclerView", "No adapter attached; skipping MSG_HOVERSCROLL_MOVE");
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // S1 is whole seconds since T1, using integer division: 4500 ms gives 4.
                    recyclerView.S1 = (currentTimeMillis - recyclerView.T1) / 1000;
                    // Throttle: if L1 is set and fewer than U1 ms have passed since W1, or Y0 is
                    // set and fewer than V1 ms have passed, the step does nothing and does not
                    // repost.
                    if ((!recyclerView.L1 || currentTimeMillis - recyclerView.W1 >= recyclerView.U1) && (!recyclerView.Y0 || currentTimeMillis - recyclerView.W1 >= recyclerView.V1)) {
                        // The scroll listener r0 gets 1 and a2 becomes 1 the first time through
                        // with L1 set; Z1 then blocks repeats while it stays true.
                        if (recyclerView.L1 && !recyclerView.Z1) {
                            y6.i1_2 scrollListener = recyclerView.r0;
                            if (scrollListener != null) {
                                recyclerView.a2 = 1;
                                scrollListener.a(1);
                            }
                            recyclerView.Z1 = true;
                        }
                        boolean vertical = recyclerView.v.e();
                        boolean horizontal = recyclerView.v.d();
                        boolean rtl = recyclerView.v.G() == 1;
                        // Forward scrolling is allowed when p1 is positive or o() is true;
                        // backward scrolling depends on p() alone.
                        boolean canScrollForward = recyclerView.p1 > 0 || recyclerView.o();
                        boolean canScrollBackward = recyclerView.p();
                        // The step size is rebuilt each time from M2 in dp (unit 1 is
                        // COMPLEX_UNIT_DIP) rounded to pixels, so the boosts below never compound
                        // between steps.
                        recyclerView.Q1 = (int) (TypedValue.applyDimension(1, RecyclerView.M2, recyclerView.D0.getResources().getDisplayMetrics()) + 0.5f);
                        // The hover scroll speeds up the longer it lasts.
                        long elapsedSeconds = recyclerView.S1;
                        // Worked boost with a 20 px base: 3 s gives 22, 4 s gives 24, 6 s gives
                        // 26; at 2 s or less there is no boost.
                        if (elapsedSeconds > 2 && elapsedSeconds < 4) {
                            recyclerView.Q1 += (int) (recyclerView.Q1 * 0.1);
                        } else if (elapsedSeconds >= 4 && elapsedSeconds < 5) {
                            recyclerView.Q1 += (int) (recyclerView.Q1 * 0.2);
                        } else if (elapsedSeconds >= 5) {
                            recyclerView.Q1 += (int) (recyclerView.Q1 * 0.3);
                        }
                        int hoverDirection = recyclerView.X1;
                        int scrollAmount = recyclerView.Q1;
                        // X1 of 2 makes the step negative and any other value positive, with a
                        // horizontal RTL layout flipping either sign; when X1 differs from the
                        // stored l2 and k2 is set, j1 and l1 are reset and k1 is taken from n2 or
                        // m2.
                        if (hoverDirection == 2) {
                            scrollAmount = (horizontal && rtl) ? scrollAmount : -scrollAmount;
                            if (recyclerView.l2 != hoverDirection && recyclerView.k2) {
                                recyclerView.j1 = null;
                                recyclerView.l1 = 0;
                                recyclerView.k1 = recyclerView.n2;
                                recyclerView.l2 = hoverDirection;
                                recyclerView.k2 = true;
                            }
                        } else {
                            scrollAmount = (horizontal && rtl) ? -scrollAmount : scrollAmount;
                            if (recyclerView.l2 != hoverDirection && recyclerView.k2) {
                                recyclerView.j1 = null;
                                recyclerView.l1 = 0;
                                recyclerView.k1 = recyclerView.m2;
                                recyclerView.l2 = hoverDirection;
                                recyclerView.k2 = true;
                            }
                        }
                        // With no children the step ends without reposting.
                        if (recyclerView.getChildAt(recyclerView.getChildCount() - 1) != null) {
                            // The step moves only if the content can go that way: negative steps
                            // need canScrollBackward, positive ones canScrollForward.
                            if ((scrollAmount < 0 && canScrollBackward) || (scrollAmount > 0 && canScrollForward)) {
                                recyclerView.L0(horizontal ? 1 : 2, 1);
                                // The horizontal delta is negated again for RTL, so for X1 = 2 in
                                // a horizontal list dx is always -Q1, while the sign used by the
                                // check above follows the layout direction. Example: RTL gives
                                // scrollAmount = +Q1 and dx = -Q1.
                                boolean consumed = recyclerView.A(horizontal ? (rtl ? -scrollAmount : scrollAmount) : 0, vertical ? scrollAmount : 0, null, null, 1);
                                // When A() returns false the delta is applied through z0() and the
                                // scroll state set to 1; otherwise m() receives the step.
                                if (!consumed) {
                                    recyclerView.z0(horizontal ? (rtl ? -scrollAmount : scrollAmount) : 0, vertical ? scrollAmount : 0, -1, -1, null, 0);
                                    recyclerView.setScrollState(1);
                                } else {
                                    recyclerView.m(scrollAmount);
                                }
                                // Posting message 0 again with no delay on s2 continues the hover
                                // scroll for as long as movement stays possible.
                                recyclerView.s2.sendEmptyMessageDelayed(0, 0L);
                            } else {
                                // At an end, overScrollMode 0 (ALWAYS) always allows the edge
                                // effect and 2 (NEVER) never does.
                                int overScrollMode = recyclerView.getOverScrollMode();
                                boolean showEdgeEffect;
                                if (overScrollMode == 0) {
                                    showEdgeEffect = true;
                                } else if (overScrollMode == 1) {
                                    Rect listPadding = recyclerView.i2;
                                    int childCount = recyclerView.getChildCount();
                                    // For mode 1 (IF_CONTENT_SCROLLS) the effect shows only when
                                    // the content does not fit: the child count differs from the
                                    // adapter's a(), or the first child's top is above the top
                                    // padding, or the last child's bottom is past the height minus
                                    // the bottom padding; zero children never qualify.
                                    showEdgeEffect = childCount != 0 && (childCount != recyclerView.u.a() || recyclerView.getChildAt(0).getTop() < listPadding.top || recyclerView.getChildAt(childCount - 1).getBottom() > recyclerView.getHeight() - listPadding.bottom);
                                } else {
                                    showEdgeEffect = false;
                                }
                                // Y1 makes the edge effect fire once: D and E or F and C run
                                // first, then direction 2 absorbs on R or S and direction 1 on T
                                // or U at velocity 10000, releasing the opposite edge if it is
                                // still active.
                                if (showEdgeEffect && !recyclerView.Y1) {
                                    if (horizontal) {
                                        recyclerView.D();
                                        recyclerView.E();
                                    } else {
                                        recyclerView.F();
                                        recyclerView.C();
                                    }
                                    int direction = recyclerView.X1;
                                    if (direction == 2) {
                                        if (horizontal) {
                                            recyclerView.R.onAbsorb(10000);
                                            if (!recyclerView.T.isFinished()) {
                                                recyclerView.T.onRelease();
                                            }
                                        } else {
                                            recyclerView.S.onAbsorb(10000);
                                            if (!recyclerView.U.isFinished()) {
                                                recyclerView.U.onRelease();
                                            }
                                        }
                                    } else if (direction == 1) {
                                        if (horizontal) {
                                            recyclerView.T.onAbsorb(10000);
                                            if (!recyclerView.R.isFinished()) {
                                                recyclerView.R.onRelease();
                                            }
                                        } else {
                                            recyclerView.U.onAbsorb(10000);
                                            // Only the vertical direction-1 branch also calls
                                            // G0().
                                            recyclerView.G0();
                                            if (!recyclerView.S.isFinished()) {
                                                recyclerView.S.onRelease();
                                            }
                                        }
                                    }
                                    // Any other X1 value skips the absorb calls but still
                                    // invalidates and sets Y1.
                                    recyclerView.invalidate();
                                    recyclerView.Y1 = true;
                                }
                                // A scroll state W of 1 is reset to 0 once the end is reached, and
                                // no repost follows, so the loop stops at the edge.
                                if (recyclerView.W == 1) {
                                    recyclerView.setScrollState(0);
                                }
                                // Y1 is set here as well when no edge effect applies, so later
                                // steps skip the edge logic.
                                if (!showEdgeEffect && !recyclerView.Y1) {
                                    recyclerView.Y1 = true;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
