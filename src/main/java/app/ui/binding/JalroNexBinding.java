package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.e0_2;
import androidx.picker.widget.SeslAppPickerGridView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.android.almenex.R;

import app.callback.JalroNexViewModel;
import v4.c;

public final class JalroNexBinding extends AppPickerBinding {
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public JalroNexBinding(c dataBindingComponent, View view, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, SeslAppPickerGridView seslAppPickerGridView, SearchView searchView, FloatingToolbarLayout floatingToolbarLayout, Toolbar toolbar) {
        super(dataBindingComponent, view, appBarLayout, coordinatorLayout, seslAppPickerGridView, searchView, floatingToolbarLayout, toolbar);
    }


    @Override
    public final void R() {
        // Flags are copied and cleared under the lock; the views are updated outside it.
        long jFlags;
        synchronized (this) {
            jFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        JalroNexViewModel jalroNexViewModelArg = this.viewModel;
        Integer intValue = null;
        int visibility = 0;
        // Mask 7 covers bits 1, 2 and 4; Y() sets 1 and V() sets 4.
        if ((jFlags & 7) != 0) {
            e0_2 columnCountData;
            if (jalroNexViewModelArg != null) {
                columnCountData = jalroNexViewModelArg.columnCount;
            } else {
                columnCountData = null;
            }
            // d0 receives the data even when it is null.
            d0(columnCountData);
            if (columnCountData != null) {
                // Throws ClassCastException if the held value is not an Integer.
                intValue = (Integer) columnCountData.d();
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
            // Bit 4 alone still passes the mask 7 in R(), so the next pass rebinds the search
            // view.
            this.dirtyFlags = 4;
        }
        a0();
    }

    @Override
    public final boolean Y(int i, Object obj) {
        // The cast runs before the index check, so a non-e0_2 object throws even for indices other
        // than 0.
        e0_2 changedData = (e0_2) obj;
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
