/*
 * No adapter notification does its work inside the callback: each one posts TrayTaskRunnable tasks
 * to the grid's message queue. onChanged posts kind 0 and then kind 2; range changes and inserts
 * post only kind 0. Removals and moves fall through to the base class's empty handlers and post
 * nothing.
 */
package app.dispatch2;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity;

/**
 * Watches the app-tray grid's adapter: after a change the check widgets are made inert again and
 * the footer height is reapplied (AdapterObserver's kind 0).
 */
public final class TrayAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final CoverJalroNexSettingsActivity activity;

    public TrayAdapterObserver(CoverJalroNexSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
        final RecyclerView view = activity.getBinding().pickerGrid;
        // Posted before kind 2 on the same view, so it runs first.
        view.post(new TrayTaskRunnable(activity, 0));
        final RecyclerView view2 = activity.getBinding().pickerGrid;
        view2.post(new TrayTaskRunnable(activity, 2));
    }

    /**
     * The base class sends range changes that carry a payload here too, so those also post kind 0.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
        final RecyclerView view = activity.getBinding().pickerGrid;
        view.post(new TrayTaskRunnable(activity, 0));
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
        final RecyclerView view = activity.getBinding().pickerGrid;
        view.post(new TrayTaskRunnable(activity, 0));
    }
}
