package app.widget.config;

import com.samsung.android.view.SemWindowManager;

import app.model.FoldState;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Forwards fold changes as FoldState values. Table-mode changes are ignored.
 */
public final class FoldStateAdapter implements SemWindowManager.FoldStateListener {
    public final ProducerScope<FoldState> callback;

    public FoldStateAdapter(ProducerScope<FoldState> callback, FoldStateHolder binding) {
        this.callback = callback;
    }

    /**
     * true maps to FOLDED and false to UNFOLD. A state the channel can't take is dropped.
     */
    public final void onFoldStateChanged(boolean folded) {
        ProducerScope<FoldState> callback = this.callback;
        FoldState newState = folded ? FoldState.FOLDED : FoldState.UNFOLD;
        callback.offer(newState);
    }

    public final void onTableModeChanged(boolean z) {
    }
}
