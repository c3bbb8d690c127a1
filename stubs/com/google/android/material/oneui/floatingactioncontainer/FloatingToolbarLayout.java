package com.google.android.material.oneui.floatingactioncontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands for the floating toolbar container of Samsung's material library: a frame around a list
 * that knows the list it floats over and the views that tell it where the toolbar is. It keeps
 * what it is given.
 */
public class FloatingToolbarLayout extends FrameLayout {
    /** What tells the layout where its toolbar is anchored. */
    public interface FloatingAware {
    }

    private FloatingAware floatingAware;
    private RecyclerView recyclerView;

    public FloatingToolbarLayout(Context context) {
        super(context);
    }

    public FloatingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatingAware(FloatingAware aware) {
        floatingAware = aware;
    }

    public FloatingAware getFloatingAware() {
        return floatingAware;
    }

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
