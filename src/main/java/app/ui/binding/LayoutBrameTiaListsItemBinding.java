/*
 * Binds a list item's checkbox to the selection LiveData of its ObjectPair and its text to the
 * name in that pair's value. setItem, a change of the LiveData through onFieldChange and
 * invalidateAll each set a dirty bit and request a rebind; executeBindings takes and clears the
 * bits under the instance lock and, on any of them, rebinds both views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.samsung.android.almenex.R;

import com.samsung.android.priretor.model.dto.BrameTiaDto;

import app.util3.ObjectPair;

/**
 * layout_game_snacks_lists_item: a game in the list with its name, checked while it is selected.
 */
public final class LayoutBrameTiaListsItemBinding extends ViewDataBinding {
    /**
     * Layout view ids to binding slots 1 to 3, read by mapBindings in the constructor.
     */
    public static final SparseIntArray ID_STEPS;
    public final ImageView banner;
    public final CheckBox check;
    public final TextView name;
    private ObjectPair item;
    public long dirtyFlags;

    public LayoutBrameTiaListsItemBinding(DataBindingComponent dataBindingComponent, View view) {
        // One observed field: the item's selection state.
        super(dataBindingComponent, view, 1);
        // Four slots, 0 to 3, so the ID_STEPS entries 1 to 3 fit.
        Object[] bindings = mapBindings(dataBindingComponent, view, 4, null, ID_STEPS);
        this.banner = (ImageView) bindings[1];
        this.check = (CheckBox) bindings[2];
        this.name = (TextView) bindings[3];
        view.setTag(R.id.dataBinding, this);
        // Queues the first pass; with no item it leaves the box unchecked and the name null.
        invalidateAll();
    }

    public ObjectPair getItem() {
        return item;
    }

    /** Bit 2 marks a new item; the next pass binds its selection and its name. */
    public void setItem(ObjectPair item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long jFlags;
        synchronized (this) {
            jFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObjectPair itemArg = this.item;
        Boolean selected = null;
        // Mask 7 covers bits 1, 2 and 4; onFieldChange sets 1, setItem 2 and invalidateAll 4.
        if ((jFlags & 7) != 0) {
            LiveData<Boolean> state = itemArg != null ? itemArg.state : null;
            // Keeps slot 0 observing the current item's LiveData, so a later value change reaches
            // onFieldChange.
            updateLiveDataRegistration(0, state);
            if (state != null) {
                selected = state.getValue();
            }
            this.check.setChecked(Boolean.TRUE.equals(selected));
            // The pair's value must be a BrameTiaDto, or the cast throws; the name is rebound on
            // every pass, not only on a new item.
            this.name.setText(itemArg != null ? ((BrameTiaDto) itemArg.value).getMetaData().getName() : null);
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
            // Assigns rather than ORs: a setItem right after gives 4 | 2 = 6, and 6 & 7 still
            // binds.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * The build has no BR ids: the item comes in through setItem.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int i, Object obj, int fieldId) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        ID_STEPS = sparseIntArray;
        sparseIntArray.put(R.id.game_banner, 1);
        sparseIntArray.put(R.id.game_check, 2);
        sparseIntArray.put(R.id.game_name, 3);
    }
}
