package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import v4.c;
import v4.h_2;

/**
 * Holds the preview image and its frame; the image is the first view argument, the layout the
 * second.
 */
public abstract class AppPreviewBinding extends h_2 {
    public static final int DEFAULT_FLAGS;
    public final ImageView previewImage;
    public final FrameLayout previewLayout;

    static {
        DEFAULT_FLAGS = 0;
    }

    public AppPreviewBinding(c dataBindingComponent, View view, ImageView imageView, FrameLayout frameLayout) {
        super(dataBindingComponent, view, 0);
        this.previewImage = imageView;
        this.previewLayout = frameLayout;
    }
}
