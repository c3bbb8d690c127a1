/*
 * Abstract binding holding the cover widget layout's container, constraint layout and recycler
 * view; AppPickerPreviewBinding nests it for its included preview.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class CoverWidgetBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ConstraintLayout coverLayout;
    public final RecyclerView coverList;

    public CoverWidgetBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        // 0 observable slots, so the subclass declines every field change.
        super(dataBindingComponent, view, 0);
        this.container = linearLayout;
        this.coverLayout = constraintLayout;
        this.coverList = recyclerView;
    }
}
