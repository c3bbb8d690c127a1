package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.picker.widget.SeslAppPickerGridView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.android.almenex.R;

import app.callback.JalroNexViewModel;

public final class JalroNexBinding extends AppPickerBinding {
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public JalroNexBinding(DataBindingComponent dataBindingComponent, View view, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, SeslAppPickerGridView seslAppPickerGridView, SearchView searchView, FloatingToolbarLayout floatingToolbarLayout, Toolbar toolbar) {
        super(dataBindingComponent, view, appBarLayout, coordinatorLayout, seslAppPickerGridView, searchView, floatingToolbarLayout, toolbar);
    }


    /**
     * The layout's views by binding index: the runtime's mapBindings, which only bindings reach.
     */
    public static Object[] mapBindings(DataBindingComponent component, View root, int count) {
        return mapBindings(component, root, count, null, ID_STEPS);
    }

    /**
     * Bit 2 marks a new model; the next pass binds its column count.
     */
    @Override
    public final void setViewModel(JalroNexViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        requestRebind();
    }

    /**
     * The build has no BR ids: the model comes in through setViewModel.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Flags are copied and cleared under the lock; the views are updated outside it.
        long jFlags;
        synchronized (this) {
            jFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        JalroNexViewModel jalroNexViewModelArg = this.viewModel;
        Integer intValue = null;
        int visibility = 0;
        // Mask 7 covers bits 1, 2 and 4; onFieldChange sets 1, setViewModel 2 and invalidateAll 4.
        if ((jFlags & 7) != 0) {
            LiveData columnCountData;
            if (jalroNexViewModelArg != null) {
                columnCountData = jalroNexViewModelArg.getColumnCount();
            } else {
                columnCountData = null;
            }
            // The registration receives the data even when it is null.
            updateLiveDataRegistration(0, columnCountData);
            if (columnCountData != null) {
                // Throws ClassCastException if the held value is not an Integer.
                intValue = (Integer) columnCountData.getValue();
            }

            // The number is used directly as a View visibility: 8 gives GONE, 4 INVISIBLE; a
            // missing value gives 0, VISIBLE.
            if (intValue != null) {
                visibility = intValue;
            } else {
                visibility = 0;
            }
        }
        if ((jFlags & 7) != 0) {
            this.searchView.setVisibility(visibility);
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
            // Bit 4 alone still passes the mask 7 in executeBindings(), so the next pass rebinds the search
            // view.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        // The cast runs before the index check, so a non-LiveData object throws even for indices
        // other than 0.
        LiveData changedData = (LiveData) obj;
        boolean handled = false;
        switch (i) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                handled = true;
                break;
        }

        return handled;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.app_tray_app_bar, 2);
        sparseIntArray.put(R.id.app_tray_scroll_container, 3);
        sparseIntArray.put(R.id.app_tray_grid_view, 4);
        sparseIntArray.put(R.id.sesl_floating_toolbar_layout, 5);
        sparseIntArray.put(R.id.tool_bar, 6);
        sparseIntArray.put(R.id.select_count_text, 7);
    }
}
