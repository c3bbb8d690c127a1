package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.picker.widget.SeslAppPickerGridView;

import v4.c;
import v4.h_2;

/**
 * previewBinding is a nested binding; the screen subclass forwards S(), U(), V() and b0() to it.
 */
public abstract class AppPickerPreviewBinding extends h_2 {
    public final TextView emptyText;
    public final SeslAppPickerGridView pickerGrid;
    public final LinearLayout previewContainer;
    public final CoverWidgetBinding previewBinding;
    public final NestedScrollView scrollView;

    public AppPickerPreviewBinding(c dataBindingComponent, View view, SeslAppPickerGridView seslAppPickerGridView, LinearLayout linearLayout, CoverWidgetBinding coverWidgetBinding, TextView textView, NestedScrollView nestedScrollView) {
        // Passes 1 as the last superclass argument.
        super(dataBindingComponent, view, 1);
        this.pickerGrid = seslAppPickerGridView;
        this.previewContainer = linearLayout;
        this.previewBinding = coverWidgetBinding;
        this.emptyText = textView;
        this.scrollView = nestedScrollView;
    }
}
