/*
 * Concrete binding for the app picker preview screen that pairs its own dirty flags with the
 * nested preview binding. invalidateAll sets bit 4, invalidates the nested binding and requests a
 * rebind; executeBindings then applies the rounded corner colour to the preview container and runs
 * the nested binding's pass. hasPendingBindings is true if either binding has work, and
 * setLifecycleOwner hands the owner to both.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.picker.widget.SeslAppPickerGridView;

import com.samsung.android.almenex.R;

import android.view.SemView;

import androidx.databinding.DataBindingComponent;

public final class AppPickerPreviewScreenBinding extends AppPickerPreviewBinding {
    /**
     * Maps the remaining views to indexes 4 to 7; index 3 belongs to the included layout.
     */
    public static final SparseIntArray ID_STEPS;
    public static final IncludedLayouts INCLUDED_LAYOUTS;
    public long dirtyFlags;

    public AppPickerPreviewScreenBinding(DataBindingComponent dataBindingComponent, View view, SeslAppPickerGridView seslAppPickerGridView, LinearLayout linearLayout, CoverWidgetBinding coverWidgetBinding, TextView textView, NestedScrollView nestedScrollView) {
        super(dataBindingComponent, view, seslAppPickerGridView, linearLayout, coverWidgetBinding, textView, nestedScrollView);
    }


    @Override
    protected final void executeBindings() {
        long jFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock and the work runs after it, so changes
            // made during the pass are kept for the next one.
            jFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 4 is set only by invalidateAll(), so the colour is applied after a full invalidation,
        // not when onFieldChange sets bit 1.
        if ((4 & jFlags) != 0) {
            View view = this.previewContainer;
            SemView.setRoundedCornerColor(view, 15, view.getContext().getColor(R.color.sec_widget_round_and_bgcolor));
        }
        // Runs whatever flags were set, so the nested binding gets a pass each time this one does.
        executeBindingsOn(this.previewBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, so a pending nested change alone keeps this binding reported
        // as pending.
        if (this.previewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        // The nested binding is invalidated too, before requestRebind() is called.
        this.previewBinding.invalidateAll();
        requestRebind();
    }

    /** The build has no BR ids: the layout has no variables. */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        // The cast runs before the index check, so a non-CoverWidgetBinding object throws for any
        // index.
        CoverWidgetBinding changedBinding = (CoverWidgetBinding) obj;
        if (i == 0) {
            synchronized (this) {
                // Bit 1 alone brings no colour update, but the nested pass still runs.
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.previewBinding.setLifecycleOwner(owner);
    }

    static {
        // Included layout slot 1: name, binding index and layout resource.
        IncludedLayouts displayCompatSettings2 = new IncludedLayouts(8);
        INCLUDED_LAYOUTS = displayCompatSettings2;

        // Size 8 covers binding indexes 0 to 7, the highest being app_picker_no_apps_text at 7.
        displayCompatSettings2.layouts[1] = new String[]{"layout_apps_launcher_preview"};

        displayCompatSettings2.indexes[1] = new int[]{3};

        displayCompatSettings2.layoutIds[1] = new int[]{R.layout.layout_apps_launcher_preview};

        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.go_to_cover_settings, 4);
        sparseIntArray.put(R.id.guide_text, 5);
        sparseIntArray.put(R.id.app_picker_view, 6);
        sparseIntArray.put(R.id.app_picker_no_apps_text, 7);
    }
}
