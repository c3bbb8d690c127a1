/*
 * Abstract binding holding two text views, with a static helper that inflates the game snacks
 * dialog into one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.almenex.R;

public abstract class BrameTiaTextBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final TextView subtitleView;
    public final TextView titleView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public BrameTiaTextBinding(DataBindingComponent dataBindingComponent, View view, TextView textView, TextView textView2) {
        super(dataBindingComponent, view, 0);
        this.titleView = textView;
        this.subtitleView = textView2;
    }

    /** Inflates dialog_game_snacks through the app's binder mapper, unattached. */
    public static BrameTiaTextBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the returned binding's root is added to no
        // view group; the result is typed by DataBindingUtil's generic return.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_game_snacks, null, false);
    }
}
