package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import v4.c;
import v4.h_2;

/**
 * Holds the container, constraint layout and list; AppPickerPreviewBinding embeds one as its
 * nested binding.
 */
public abstract class CoverWidgetBinding extends h_2 {
    public final LinearLayout container;
    public final ConstraintLayout coverLayout;
    public final RecyclerView coverList;

    public CoverWidgetBinding(c dataBindingComponent, View view, LinearLayout linearLayout, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        // Passes 0 as the last superclass argument.
        super(dataBindingComponent, view, 0);
        this.container = linearLayout;
        this.coverLayout = constraintLayout;
        this.coverList = recyclerView;
    }
}
