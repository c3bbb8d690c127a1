/*
 * Looks up the grid's layout manager when the task runs, not when it is built, so it uses whatever
 * manager is attached by then; with no manager the task does nothing.
 */
package app.dispatch2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.jalronex.ui.CoverJalroNexSettingsActivity;

/**
 * Focuses the app-tray grid's item at `arg` once it is laid out (TaskRunnable's kind 0).
 */
public final class FocusItemRunnable implements Runnable {
    public final CoverJalroNexSettingsActivity activity;
    public final int arg;

    public FocusItemRunnable(int arg, CoverJalroNexSettingsActivity activity) {
        this.activity = activity;
        this.arg = arg;
    }

    @Override
    public final void run() {
        final int flag = CoverJalroNexSettingsActivity.DEFAULT_FLAG;
        final RecyclerView.LayoutManager layoutManager = activity.getBinding().pickerGrid.getLayoutManager();
        if (layoutManager != null) {
            // findViewByPosition returns null for a position that is not laid out, such as one
            // scrolled off screen, and then focus is skipped.
            final View view = layoutManager.findViewByPosition(arg);
            if (view != null) {
                view.requestFocus();
            }
        }
    }
}
