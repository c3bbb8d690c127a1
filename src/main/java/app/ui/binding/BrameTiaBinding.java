package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.almenex.R;

import v4.c;

public final class BrameTiaBinding extends BrameTiaTextBinding {
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public BrameTiaBinding(c dataBindingComponent, View view, TextView textView, TextView textView2) {
        super(dataBindingComponent, view, textView, textView2);
    }


    @Override
    public final void R() {
        synchronized (this) {
            BrameTiaBinding varBinding = this;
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
        // Built once when the class loads.
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.game_snacks_add_shortcut, 1);
        sparseIntArray.put(R.id.game_snacks_launch, 2);
    }
}
