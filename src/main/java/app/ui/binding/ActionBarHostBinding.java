/*
 * Data binding for a layout with an action_bar toolbar and a fragment_host view and no variables,
 * so each pass only clears its dirty flag. invalidateAll sets the flag and asks for a rebind, and
 * hasPendingBindings reports the flag until executeBindings resets it to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.almenex.R;

import androidx.databinding.DataBindingComponent;

public final class ActionBarHostBinding extends ToolbarHostBinding {
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public ActionBarHostBinding(DataBindingComponent dataBindingComponent, View view, Toolbar toolbar) {
        super(dataBindingComponent, view, toolbar);
    }

    /**
     * The layout's views by binding index: the runtime's mapBindings, which only bindings reach.
     */
    public static Object[] mapBindings(DataBindingComponent component, View root, int count) {
        // No included layouts are passed, only the id-to-index map.
        return mapBindings(component, root, count, null, ID_STEPS);
    }


    @Override
    protected final void executeBindings() {
        synchronized (this) {
            ActionBarHostBinding varBinding = this;
            varBinding.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Runs outside the lock, after the flag is set, so the scheduled pass finds work pending.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        // No observable fields are registered, so every change report is declined.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.action_bar, 1);
        sparseIntArray.put(R.id.fragment_host, 2);
    }
}
