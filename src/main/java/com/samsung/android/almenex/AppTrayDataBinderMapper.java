/*
 * Turns the app-tray settings layout's root view into its JalroNexBinding. getDataBinder looks the
 * layout id up in layoutIds, checks the root's tag, maps the tagged views into eight slots, builds
 * the binding from them, stores it on the root and requests its first bind; any other layout id
 * gives null. The library's base adapters mapper is named as a dependency, and the View[] overload
 * only checks that a known layout's first view carries a tag.
 */
package com.samsung.android.almenex;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.picker.widget.SeslAppPickerGridView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.JalroNexBinding;

/**
 * Resolves the app-tray screen's layout to its data binding: DataBinderMapperImpl's case 4 (the
 * cover_activity_app_tray_launcher_settings layout), whose other layouts belong to the cover and
 * games screens.
 */
public class AppTrayDataBinderMapper extends DataBinderMapper {
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        // The one entry maps the tray layout to key 4; SparseIntArray.get gives 0 for any id never
        // put, which getDataBinder reads as not its layout.
        sparseIntArray.put(R.layout.cover_activity_app_tray_launcher_settings, 4);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The data binding library also consults the mapper listed here, for layouts this one does
        // not know.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int key = layoutIds.get(layoutId);
        // Example: the tray layout's id gives 4 and continues; any other id gives 0 and skips to
        // the null return.
        if (key > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if ("layout/cover_activity_app_tray_launcher_settings_0".equals(tag)) {
                // Eight slots, indexed by the layout's tags; each cast below assumes the view type
                // at its index, and any other type throws ClassCastException.
                Object[] bindings = JalroNexBinding.mapBindings(component, view, 8);
                AppBarLayout appBar = (AppBarLayout) bindings[2];
                CoordinatorLayout coordinator = (CoordinatorLayout) bindings[0];
                SeslAppPickerGridView pickerGrid = (SeslAppPickerGridView) bindings[4];
                LinearLayout searchContainer = (LinearLayout) bindings[3];
                SearchView searchView = (SearchView) bindings[1];
                TextView editableText = (TextView) bindings[7];
                FloatingToolbarLayout floatingToolbar = (FloatingToolbarLayout) bindings[5];
                Toolbar toolbar = (Toolbar) bindings[6];
                JalroNexBinding binding =
                        new JalroNexBinding(component, view, appBar, coordinator, pickerGrid,
                                searchView, floatingToolbar, toolbar);
                // Every bit is set so each field counts as changed; invalidateAll below then
                // requests the first bind.
                binding.dirtyFlags = -1L;
                binding.coordinator.setTag(null);
                binding.searchView.setTag(null);
                // Stored on the root under R.id.dataBinding, so a later lookup of the binding from
                // this view finds this instance.
                view.setTag(R.id.dataBinding, binding);
                binding.invalidateAll();
                return binding;
            }
            throw new IllegalArgumentException(
                    "The tag for cover_activity_app_tray_launcher_settings is invalid. Received: " + tag
            );
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views.length != 0) {
            // Only the tag check is made; this overload returns null for every input.
            if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /** The screen's binding has no layout looked up by tag. */
    @Override
    public final int getLayoutId(String tag) {
        return 0;
    }

    /** The build has no BR ids. */
    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
