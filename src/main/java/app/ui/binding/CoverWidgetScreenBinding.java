/*
 * Binding for the cover widget layout with no variables, so its passes only reset the dirty flag.
 * When nested in AppPickerPreviewScreenBinding, that parent's invalidateAll calls this one's, and
 * its hasPendingBindings reads this flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.almenex.R;

import androidx.databinding.DataBindingComponent;

public final class CoverWidgetScreenBinding extends CoverWidgetBinding {
    /**
     * Maps the title layout, recycler view and linear layout ids to indexes 1 to 3.
     */
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public CoverWidgetScreenBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        super(dataBindingComponent, view, linearLayout, constraintLayout, recyclerView);
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            CoverWidgetScreenBinding varBinding = this;
            // Clearing the flag is all a pass does, since nothing is bound.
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
        // Schedules the pass that clears the flag again.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        // Every variable id is declined and the value ignored.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.cover_widget_title_layout, 1);
        sparseIntArray.put(R.id.cover_widget_recycler_view, 2);
        sparseIntArray.put(R.id.cover_widget_linear_layout, 3);
    }
}
