/*
 * Abstract ViewDataBinding that keeps its layout's toolbar in a final field and reserves no
 * observable slots; ActionBarHostBinding extends it.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarHostBinding extends ViewDataBinding {
    public final Toolbar toolbar;

    public ToolbarHostBinding(DataBindingComponent dataBindingComponent, View view, Toolbar toolbar) {
        super(dataBindingComponent, view, 0);
        this.toolbar = toolbar;
    }
}
