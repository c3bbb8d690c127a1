/*
 * Runs one deferred action on a target chosen by kind, handing it the stored int arg. The actions
 * are: focus the child the layout manager's q returns for arg, call J0 on an adapter's
 * RecyclerView, update a presenter, call BasicViewPagerAppBarView.a, or call u on a side sheet's
 * view. Any kind above 4 feeds arg to an IntConsumer. The constructor takes arg first, then kind
 * and target, unlike the other classes here, which take target before kind.
 */
package app.dispatch2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity;

import app.graphics.CachedPreferenceAdapter;

import java.util.function.IntConsumer;

import presenter.ItemPresenter;
import y6.d1_2;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;

    public TaskRunnable(int arg, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int arg = this.arg;
        Object target = this.target;
        switch (kind) {
            case 0:
                final CoverJalroNexSettingsActivity activity = (CoverJalroNexSettingsActivity) target;
                final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
                final d1_2 layoutManager = activity.getBinding().recyclerView.getLayoutManager();
                // If either the layout manager or q's result is null, the runnable does nothing
                // and no view gains focus.
                if (layoutManager != null) {
                    final View view = layoutManager.q(arg);
                    if (view != null) {
                        view.requestFocus();
                        return;
                    }
                }
                break;
            case 1:
                final CachedPreferenceAdapter adapter = (CachedPreferenceAdapter) target;
                final RecyclerView view = adapter.recyclerView;
                // A null recyclerView makes this branch a no-op, so J0 is never called on a
                // missing view.
                if (view != null) {
                    view.J0(arg);
                    return;
                }
                break;
            case 2:
                ((ItemPresenter) target).update(arg);
                break;
            case 3:
                BasicViewPagerAppBarView.a((BasicViewPagerAppBarView) target, arg);
                break;
            case 4:
                final SideSheetBehavior behavior = (SideSheetBehavior) target;
                // x is read through get() and may yield null, in which case u isn't called.
                // Otherwise the view, arg and false go to u.
                final View view2 = (View) behavior.x.get();
                if (view2 != null) {
                    behavior.u(view2, arg, false);
                    return;
                }
                break;
            // Every kind above 4 treats target as an IntConsumer and casts it without a check.
            default:
                ((IntConsumer)target).accept(arg);
                break;
        }
    }
}
