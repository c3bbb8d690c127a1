/*
 * Dispatches change notifications (whole-list changes, position ranges, payloads and moves) to one
 * of three targets chosen by kind. Kind 0 posts TrayTaskRunnable jobs to an activity's list view.
 * Kind 1 replays the change on a GridHeaderFooterManager, shifted past its headers. Kind 2 appends
 * a change record to the m helper of a RecyclerView. Every branch casts target without a check, so
 * kind and target must match. For kind 2, the record that makes the queue non-empty calls
 * requestUpdate, which either posts q for the next animation frame or marks the view and asks for
 * layout.
 */
package app.dispatch2;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import app.picker.adapter.GridHeaderFooterManager;

import app.badge.a_2;

import p4.n0_2;

import y6.c2_2;
import y6.s0_2;
import y6.w0_2;

public final class AdapterObserver extends w0_2 {
    /**
     * Selects the branch in every method. The target must be an activity for 0, a
     * GridHeaderFooterManager for 1 and a RecyclerView for 2. In a and d, kinds other than 0 and 1
     * also reach the RecyclerView branch, but c, e and f act on exactly 2.
     */
    public final int kind;
    public final Object target;

    public AdapterObserver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                final CoverJalroNexSettingsActivity activity = (CoverJalroNexSettingsActivity) target;
                final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
                // Two jobs are posted, first with 0 and then with 2. Runnables posted to a view
                // run in the order they were posted, so job 0 runs before job 2.
                final RecyclerView view = activity.getBinding().recyclerView;
                view.post(new TrayTaskRunnable(activity, 0));
                final RecyclerView view2 = activity.getBinding().recyclerView;
                view2.post(new TrayTaskRunnable(activity, 2));
                break;
            case 1:
                ((GridHeaderFooterManager) target).d();
                break;
            default:
                // Any kind other than 0 and 1 lands here and treats target as a RecyclerView. E0
                // can be null, so its D reference is cleared only when E0 exists.
                final RecyclerView view3 = (RecyclerView) target;
                view3.n(null);
                view3.q0.f = true;
                view3.r0(true);
                if (!view3.m.k()) {
                    view3.requestLayout();
                }
                final c2_2 scrollState = view3.E0;
                if (scrollState != null) {
                    scrollState.D = null;
                }
                view3.getClass();
                break;
        }
    }

    @Override
    public void b(int positionStart, int itemCount) {
        int kind = this.kind;
        Object obj = this.target;

        // This method has no branch for kind 2, so a RecyclerView target ignores the call.
        switch (kind) {
            case 0:
                final CoverJalroNexSettingsActivity activity = (CoverJalroNexSettingsActivity) obj;
                final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
                final RecyclerView view = activity.getBinding().recyclerView;
                view.post(new TrayTaskRunnable(activity, 0));
                break;
            case 1:
                GridHeaderFooterManager gridHeaderFooterManager = (GridHeaderFooterManager) obj;
                // Positions are shifted by the header count so they address the combined list.
                // With 2 headers, positionStart 3 and itemCount 4 notify positions 5 to 8. The
                // payload is null here, whereas c passes its own.
                gridHeaderFooterManager.c_2.d(gridHeaderFooterManager.headers.size() + positionStart, itemCount, null);
                break;
        }
    }

    @Override
    public void c(int positionStart, int itemCount, Object payload) {
        switch (this.kind) {
            case 1:
                GridHeaderFooterManager gridHeaderFooterManager = (GridHeaderFooterManager) this.target;
                gridHeaderFooterManager.c_2.d(gridHeaderFooterManager.headers.size() + positionStart, itemCount, payload);
                return;
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.n(null);
                a_2 adapterHelper = recyclerView.m;
                ArrayList arrayList = (ArrayList) adapterHelper.l;
                // A count below 1 queues nothing and requests no update. Otherwise a record built
                // by l from code 4, the payload and the range is appended, and bit 4 is ORed into
                // j.
                if (itemCount >= 1) {
                    arrayList.add(adapterHelper.l(payload, 4, positionStart, itemCount));
                    adapterHelper.j |= 4;
                    // Only the record that makes the list non-empty calls requestUpdate. Records
                    // added while earlier ones are still queued don't request again.
                    if (arrayList.size() == 1) {
                        requestUpdate();
                        return;
                    }
                }
                return;
            // Kind 0 and any kind above 2 fall through to the superclass c.
            default:
                super.c(positionStart, itemCount, payload);
                return;
        }
    }

    @Override
    public final void d(int positionStart, int itemCount) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Unlike a, only job 0 is posted for this change.
                final CoverJalroNexSettingsActivity activity = (CoverJalroNexSettingsActivity) target;
                final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
                final RecyclerView view = activity.getBinding().recyclerView;
                view.post(new TrayTaskRunnable(activity, 0));
                break;
            case 1:
                GridHeaderFooterManager gridHeaderFooterManager = (GridHeaderFooterManager) target;
                // Shifted by the header count in the same way as b, then handed to g.
                gridHeaderFooterManager.g(gridHeaderFooterManager.headers.size() + positionStart, itemCount);
                break;
            // Same queuing as c, but with code 1, no payload and bit 1 in j. As in a, every kind
            // except 0 and 1 reaches this branch.
            default:
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.n(null);
                a_2 adapterHelper = recyclerView.m;
                ArrayList arrayList = (ArrayList) adapterHelper.l;
                if (itemCount >= 1) {
                    arrayList.add(adapterHelper.l(null, 1, positionStart, itemCount));
                    adapterHelper.j |= 1;
                    if (arrayList.size() == 1) {
                        requestUpdate();
                    }
                }
                break;
        }
    }

    @Override
    public void e(int fromPosition, int toPosition) {
        switch (this.kind) {
            case 1:
                GridHeaderFooterManager gridHeaderFooterManager = (GridHeaderFooterManager) this.target;
                ArrayList arrayList = gridHeaderFooterManager.headers;
                // until(n, n + 1) holds the single value n, the header count, so the loop runs
                // once and moves fromPosition + n to toPosition + n. With 2 headers, a move from 0
                // to 4 becomes f(2, 6).
                Iterator iterator = RangesKt.until(arrayList.size(), arrayList.size() + 1).iterator();
                while (iterator.hasNext()) {
                    int nextInt = ((IntIterator) iterator).nextInt();
                    gridHeaderFooterManager.f(fromPosition + nextInt, nextInt + toPosition);
                }
                return;
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.n(null);
                a_2 adapterHelper = recyclerView.m;
                ArrayList arrayList2 = (ArrayList) adapterHelper.l;
                // Moving an item onto its own position queues nothing. Here the l record carries
                // fromPosition and toPosition in place of a start and a count, with code 8.
                if (fromPosition != toPosition) {
                    arrayList2.add(adapterHelper.l(null, 8, fromPosition, toPosition));
                    adapterHelper.j |= 8;
                    if (arrayList2.size() == 1) {
                        requestUpdate();
                        return;
                    }
                }
                return;
            // Kind 0 ignores moves.
            default:
                return;
        }
    }

    @Override
    public void f(int positionStart, int itemCount) {
        switch (this.kind) {
            case 1:
                GridHeaderFooterManager gridHeaderFooterManager = (GridHeaderFooterManager) this.target;
                // Shifted by the header count, then handed to h.
                gridHeaderFooterManager.h(gridHeaderFooterManager.headers.size() + positionStart, itemCount);
                return;
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.n(null);
                a_2 adapterHelper = recyclerView.m;
                ArrayList arrayList = (ArrayList) adapterHelper.l;
                // Same queuing rule as c and d, with code 2 and bit 2 in j. A count below 1 is
                // ignored.
                if (itemCount >= 1) {
                    arrayList.add(adapterHelper.l(null, 2, positionStart, itemCount));
                    adapterHelper.j |= 2;
                    if (arrayList.size() == 1) {
                        requestUpdate();
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Target must be a RecyclerView. When both C and B are true, q is posted to run on the next
     * animation frame through postOnAnimation. Otherwise J is set and a full layout pass is
     * requested instead.
     */
    public void requestUpdate() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (!recyclerView.C || !recyclerView.B) {
            recyclerView.J = true;
            recyclerView.requestLayout();
            return;
        }
        s0_2 prefetchTask = recyclerView.q;
        WeakHashMap weakHashMap = n0_2.a;
        recyclerView.postOnAnimation(prefetchTask);
    }
}
