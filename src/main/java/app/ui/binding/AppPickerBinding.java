/*
 * Abstract binding that keeps the app picker screen's views as final fields and leaves the setting
 * of its JalroNexViewModel to subclasses.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.picker.widget.SeslAppPickerGridView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.JalroNexViewModel;

public abstract class AppPickerBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final CoordinatorLayout coordinator;
    public final FloatingToolbarLayout floatingToolbar;
    public final SeslAppPickerGridView pickerGrid;
    public final SearchView searchView;
    public final Toolbar toolbar;
    /**
     * Not final: JalroNexBinding.R reads it on each pass, and a null model binds visibility 0.
     */
    public JalroNexViewModel viewModel;

    public AppPickerBinding(DataBindingComponent dataBindingComponent, View view, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, SeslAppPickerGridView seslAppPickerGridView, SearchView searchView, FloatingToolbarLayout floatingToolbarLayout, Toolbar toolbar) {
        // The 1 reserves one local observable slot; JalroNexBinding registers the model's column
        // count LiveData in slot 0.
        super(dataBindingComponent, view, 1);
        this.appBar = appBarLayout;
        this.coordinator = coordinatorLayout;
        this.pickerGrid = seslAppPickerGridView;
        this.searchView = searchView;
        this.floatingToolbar = floatingToolbarLayout;
        this.toolbar = toolbar;
    }

    /**
     * In JalroNexBinding this stores the model, sets dirty bit 2 and requests a rebind, so the
     * change shows on the next pass, not at once.
     */
    public abstract void setViewModel(JalroNexViewModel viewModel);
}
