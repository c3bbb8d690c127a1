/*
 * Binding for a layout with action_bar and fragment_host views that binds no variables; its only
 * state is a dirty flag that V sets and R clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.samsung.android.almenex.R;

import v4.c;

public final class ActionBarBinding extends ToolbarBinding {
    /**
     * Maps the two view ids to indexes 1 and 2.
     */
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public ActionBarBinding(c dataBindingComponent, View view, Toolbar toolbar) {
        super(dataBindingComponent, view, toolbar);
    }


    @Override
    public final void R() {
        synchronized (this) {
            ActionBarBinding varBinding = this;
            varBinding.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean U() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void V() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // a0 is called after the lock is released, so the flag is already set when it runs.
        a0();
    }

    @Override
    public final boolean Y(int i, Object obj) {
        // Returns false for every id and value, so no variable can be set here.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.action_bar, 1);
        sparseIntArray.put(R.id.fragment_host, 2);
    }
}
