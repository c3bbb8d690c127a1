package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.almenex.R;

import v4.c;

public final class AppPreviewScreenBinding extends AppPreviewBinding {
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public AppPreviewScreenBinding(c dataBindingComponent, View view, ImageView imageView, FrameLayout frameLayout) {
        super(dataBindingComponent, view, imageView, frameLayout);
    }


    @Override
    public final void R() {
        synchronized (this) {
            AppPreviewScreenBinding varBinding = this;
            varBinding.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean U() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void V() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        a0();
    }

    @Override
    public final boolean Y(int i, Object obj) {
        return false;
    }

    static {
        // Built once when the class loads, with the three view ids below.
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.app_preview_layout, 1);
        sparseIntArray.put(R.id.app_preview_image, 2);
        sparseIntArray.put(R.id.app_preview_remove, 3);
    }
}
