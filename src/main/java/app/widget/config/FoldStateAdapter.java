package app.widget.config;

import com.samsung.android.view.SemWindowManager;

import app.model.FoldState;

import hf.w_2;
import hf.x_2;

/**
 * Forwards fold changes as FoldState values. Table-mode changes are ignored.
 */
public final class FoldStateAdapter implements SemWindowManager.FoldStateListener {
    public final x_2 callback;

    public FoldStateAdapter(x_2 callback, FoldStateHolder binding) {
        this.callback = callback;
    }

    /**
     * true maps to FOLDED and false to UNFOLD. The callback must be a w_2, or the cast throws.
     */
    public final void onFoldStateChanged(boolean folded) {
        x_2 callback = this.callback;
        FoldState newState = folded ? FoldState.FOLDED : FoldState.UNFOLD;
        ((w_2) callback).i(newState);
    }

    public final void onTableModeChanged(boolean z) {
    }
}
