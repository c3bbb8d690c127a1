/*
 * Binds a selected game's preview item while binding no values: the constructor receives the image
 * and its layout already found, and the binding only tracks whether a pass is pending.
 * invalidateAll sets the flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it, each under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.almenex.R;

/**
 * layout_game_snacks_preview_item: a selected game's banner in the preview, and its tap area.
 */
public final class LayoutBrameTiaPreviewItemBinding extends ViewDataBinding {
    /**
     * Maps the preview layout, image and remove view ids to slots 1 to 3; the remove view has no
     * field here.
     */
    public static final SparseIntArray ID_STEPS;
    public final ImageView previewImage;
    public final FrameLayout previewLayout;
    public long dirtyFlags;

    public LayoutBrameTiaPreviewItemBinding(DataBindingComponent dataBindingComponent, View view, ImageView previewImage, FrameLayout previewLayout) {
        super(dataBindingComponent, view, 0);
        this.previewImage = previewImage;
        this.previewLayout = previewLayout;
    }

    /**
     * The layout's views by binding index: the runtime's mapBindings, which only bindings reach.
     */
    public static Object[] mapBindings(DataBindingComponent component, View root, int count) {
        return mapBindings(component, root, count, null, ID_STEPS);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * No variables are declared, so every id is refused.
     */
    @Override
    public final boolean setVariable(int i, Object obj) {
        return false;
    }

    /**
     * Zero observed fields are registered in the constructor, so there is nothing to rebind for.
     */
    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.game_preview_layout, 1);
        sparseIntArray.put(R.id.game_preview_image, 2);
        sparseIntArray.put(R.id.game_preview_remove, 3);
    }
}
