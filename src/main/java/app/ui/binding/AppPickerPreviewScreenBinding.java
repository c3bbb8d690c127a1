package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.picker.widget.SeslAppPickerGridView;

import com.samsung.android.almenex.R;

import app.common.prefs.DisplayCompatSettings2;
import v4.c;

public final class AppPickerPreviewScreenBinding extends AppPickerPreviewBinding {
    public static final SparseIntArray ID_STEPS;
    public static final DisplayCompatSettings2 INCLUDED_LAYOUTS;
    public long dirtyFlags;

    public AppPickerPreviewScreenBinding(c dataBindingComponent, View view, SeslAppPickerGridView seslAppPickerGridView, LinearLayout linearLayout, CoverWidgetBinding coverWidgetBinding, TextView textView, NestedScrollView nestedScrollView) {
        super(dataBindingComponent, view, seslAppPickerGridView, linearLayout, coverWidgetBinding, textView, nestedScrollView);
    }


    @Override
    public final void R() {
        long jFlags;
        synchronized (this) {
            jFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 4 is set only by V(), so the colour is applied after a full invalidation, not when
        // Y() sets bit 1.
        if ((4 & jFlags) != 0) {
            View view = this.previewContainer;
            fb.a_2.a(view, view.getContext().getColor(R.color.sec_widget_round_and_bgcolor));
        }
        // Runs for the nested binding on every pass, whatever this binding's own flags.
        this.previewBinding.S();
    }

    @Override
    public final boolean U() {
        synchronized (this) {
            // Dirty if either this binding or the nested one has pending flags.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.previewBinding.U()) {
            return true;
        }
        return false;
    }

    @Override
    public final void V() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        // The nested binding is invalidated too, before a0() is called.
        this.previewBinding.V();
        a0();
    }

    @Override
    public final boolean Y(int i, Object obj) {
        // The cast runs before the index check, so a non-CoverWidgetBinding object throws for any
        // index.
        CoverWidgetBinding changedBinding = (CoverWidgetBinding) obj;
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void b0(androidx.lifecycle.v_2 owner) {
        super.b0(owner);
        this.previewBinding.b0(owner);
    }

    static {
        // Included layout slot 1: name, binding index and layout resource.
        DisplayCompatSettings2 displayCompatSettings2 = new DisplayCompatSettings2(8);
        // The casts below require source, array and state to be String[][], int[][] and int[][]
        // with at least two rows, or class loading fails.
        INCLUDED_LAYOUTS = displayCompatSettings2;

        ((String[][]) displayCompatSettings2.source)[1] = new String[]{"layout_apps_launcher_preview"};

        ((int[][]) displayCompatSettings2.array)[1] = new int[]{3};

        ((int[][]) displayCompatSettings2.state)[1] = new int[]{R.layout.layout_apps_launcher_preview};

        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.go_to_cover_settings, 4);
        sparseIntArray.put(R.id.guide_text, 5);
        sparseIntArray.put(R.id.app_picker_view, 6);
        sparseIntArray.put(R.id.app_picker_no_apps_text, 7);
    }
}
