/*
 * Binds the games preview layout while binding no values: the constructor takes the container and
 * the list already found, and the binding only tracks whether a pass is pending. invalidateAll
 * sets the flag and requests a rebind, executeBindings clears it, and hasPendingBindings reports
 * it in between, each locking on the instance.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.almenex.R;

/**
 * layout_game_snacks_preview, included in the games settings screen: the selected games' list.
 */
public final class BrameTiaPreviewBinding extends ViewDataBinding {
    /**
     * The three layout view ids mapped to binding slots 1 to 3 for mapBindings; filled in the
     * static initializer.
     */
    public static final SparseIntArray ID_STEPS;
    public final LinearLayout previewContainer;
    public final RecyclerView gameList;
    public long dirtyFlags;

    public BrameTiaPreviewBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout previewContainer, RecyclerView gameList) {
        // Zero observed fields, so onFieldChange has nothing to report and returns false.
        super(dataBindingComponent, view, 0);
        this.previewContainer = previewContainer;
        this.gameList = gameList;
    }

    /**
     * The layout's views by binding index: the runtime's mapBindings, which only bindings reach.
     */
    public static Object[] mapBindings(DataBindingComponent component, View root, int count) {
        return mapBindings(component, root, count, null, ID_STEPS);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // No expressions to evaluate: a pass only clears the pending flag.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.game_preview_title_layout, 1);
        sparseIntArray.put(R.id.game_preview_recycler_view, 2);
        sparseIntArray.put(R.id.game_preview_linear_layout, 3);
    }
}
