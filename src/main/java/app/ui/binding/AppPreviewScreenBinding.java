/*
 * Binding for the app preview layout, which has no variables and binds nothing; its dirty flag
 * goes to 1 on invalidateAll and back to 0 on each pass, and that flag is all hasPendingBindings
 * reports.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.samsung.android.almenex.R;


public final class AppPreviewScreenBinding extends AppPreviewBinding {
    /**
     * Maps the layout, image and remove view ids to indexes 1 to 3; the remove view has no field
     * in the base class.
     */
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public AppPreviewScreenBinding(DataBindingComponent dataBindingComponent, View view, ImageView imageView, FrameLayout frameLayout) {
        super(dataBindingComponent, view, imageView, frameLayout);
    }


    @Override
    public final void executeBindings() {
        synchronized (this) {
            AppPreviewScreenBinding varBinding = this;
            varBinding.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // The rebind is requested after the lock is released, so it sees the flag already set.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so every change is declined.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.app_preview_layout, 1);
        sparseIntArray.put(R.id.app_preview_image, 2);
        sparseIntArray.put(R.id.app_preview_remove, 3);
    }
}
