/*
 * Abstract h_2 subtype that keeps a final reference to its toolbar for subclasses such as
 * ActionBarBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import v4.c;
import v4.h_2;

public abstract class ToolbarBinding extends h_2 {
    public final Toolbar toolbar;

    public ToolbarBinding(c dataBindingComponent, View view, Toolbar toolbar) {
        super(dataBindingComponent, view, 0);
        this.toolbar = toolbar;
    }
}
