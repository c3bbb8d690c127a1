package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.almenex.R;

import android.view.SemView;

import app.util3.GameListViewModel;
import androidx.databinding.DataBindingComponent;

public final class GameListScreenBinding extends GameListBinding {
    public static final IncludedLayouts INCLUDED_LAYOUTS;
    public static final SparseIntArray ID_STEPS;
    public long dirtyFlags;

    public GameListScreenBinding(DataBindingComponent dataBindingComponent, View view, LinearLayout linearLayout, BrameTiaPreviewBinding brameTiaPreviewBinding, RecyclerView recyclerView, TextView textView) {
        super(dataBindingComponent, view, linearLayout, brameTiaPreviewBinding, recyclerView, textView);
        // The included layout's binding runs its passes inside this one's.
        setContainedBinding(this.listBinding);
    }

    /**
     * The layout's views by binding index, the included preview as its binding: the runtime's
     * mapBindings, which only bindings reach.
     */
    public static Object[] mapBindings(DataBindingComponent component, View root, int count) {
        return mapBindings(component, root, count, INCLUDED_LAYOUTS, ID_STEPS);
    }

    /**
     * Bit 2 marks a new model; the screen reads it through its views' adapters, so nothing is
     * bound from it here.
     */
    @Override
    public final void setViewModel(GameListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        requestRebind();
    }

    /**
     * The build has no BR ids: the model comes in through setViewModel.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }


    @Override
    protected final void executeBindings() {
        long jFlags;
        synchronized (this) {
            jFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Bit 4 is set only by invalidateAll(), so the colour is applied after a full invalidation, not when
        // onFieldChange sets bit 1.
        if ((4 & jFlags) != 0) {
            View view = this.container;
            SemView.setRoundedCornerColor(view, 15, view.getContext().getColor(R.color.sec_widget_round_and_bgcolor));
        }
        // Runs for the nested binding on every pass, whatever this binding's own flags.
        executeBindingsOn(this.listBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Dirty if either this binding or the nested one has pending flags.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.listBinding.hasPendingBindings()) {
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
        this.listBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        // The cast runs before the index check, so a non-BrameTiaPreviewBinding object throws
        // for any index.
        BrameTiaPreviewBinding changedBinding = (BrameTiaPreviewBinding) obj;
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The nested binding receives the same owner.
        this.listBinding.setLifecycleOwner(owner);
    }

    static {
        // Included layout slot 1: name, binding index and layout resource.
        IncludedLayouts includedLayouts = new IncludedLayouts(6);
        INCLUDED_LAYOUTS = includedLayouts;
        includedLayouts.layouts[1] = new String[]{"layout_game_snacks_preview"};
        includedLayouts.indexes[1] = new int[]{3};
        includedLayouts.layoutIds[1] = new int[]{R.layout.layout_game_snacks_preview};
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.go_to_cover_settings, 4);
        sparseIntArray.put(R.id.game_lists_recycler_view, 5);
    }
}
