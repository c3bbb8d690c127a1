/*
 * Abstract binding that holds the preview layout's grid, container, empty text and scroll view,
 * plus the included layout's own binding, for AppPickerPreviewScreenBinding to drive.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.picker.widget.SeslAppPickerGridView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * previewBinding is a nested binding; the screen subclass forwards executeBindings, hasPendingBindings,
 * invalidateAll and setLifecycleOwner to it.
 */
public abstract class AppPickerPreviewBinding extends ViewDataBinding {
    public final TextView emptyText;
    public final SeslAppPickerGridView pickerGrid;
    public final LinearLayout previewContainer;
    public final CoverWidgetBinding previewBinding;
    public final NestedScrollView scrollView;

    public AppPickerPreviewBinding(DataBindingComponent dataBindingComponent, View view, SeslAppPickerGridView seslAppPickerGridView, LinearLayout linearLayout, CoverWidgetBinding coverWidgetBinding, TextView textView, NestedScrollView nestedScrollView) {
        // Reserves one observable slot, which AppPickerPreviewScreenBinding.onFieldChange answers
        // at index 0 for the nested binding.
        super(dataBindingComponent, view, 1);
        this.pickerGrid = seslAppPickerGridView;
        this.previewContainer = linearLayout;
        // Must not be null: the screen subclass calls it on every pass and every invalidation.
        this.previewBinding = coverWidgetBinding;
        this.emptyText = textView;
        this.scrollView = nestedScrollView;
    }
}
