package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import v4.c;
import v4.h_2;

/**
 * Holds the title and subtitle views and passes 0 as the last superclass argument.
 */
public abstract class BrameTiaTextBinding extends h_2 {
    public static final int DEFAULT_FLAGS;
    public final TextView subtitleView;
    public final TextView titleView;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * titleView takes the first TextView, subtitleView the second.
     */
    public BrameTiaTextBinding(c dataBindingComponent, View view, TextView textView, TextView textView2) {
        super(dataBindingComponent, view, 0);
        this.titleView = textView;
        this.subtitleView = textView2;
    }
}
