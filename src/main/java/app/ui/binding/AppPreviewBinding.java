/*
 * Abstract binding holding the preview image and its frame, with no observable slots and a
 * DEFAULT_FLAGS constant of 0.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AppPreviewBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;
    public final ImageView previewImage;
    public final FrameLayout previewLayout;

    static {
        DEFAULT_FLAGS = 0;
    }

    public AppPreviewBinding(DataBindingComponent dataBindingComponent, View view, ImageView imageView, FrameLayout frameLayout) {
        // Passing 0 reserves no observable slots, so subclasses get no field-change calls.
        super(dataBindingComponent, view, 0);
        this.previewImage = imageView;
        this.previewLayout = frameLayout;
    }
}
