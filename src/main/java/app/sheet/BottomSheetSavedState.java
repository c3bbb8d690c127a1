/*
 * Saved state for a bottom sheet. One constructor copies the state, the peek height and three
 * flags from a BottomSheetBehavior. writeToParcel writes them after the superclass data as five
 * ints, with booleans stored as 1 or 0. The Parcel constructor reads them back in the same order,
 * so the read and write sequences must stay in step.
 */
package app.sheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import app.accessibility.ParcelableCreatorFactory;

import app.state.BaseSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends BaseSavedState {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new ParcelableCreatorFactory(6);
    public final boolean fitToContents;
    public final boolean hideable;
    public final int peekHeight;
    public final boolean skipCollapsed;
    public final int state;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        boolean value = true;
        // Only the value 1 reads as true; any other int, such as 0 or 2, reads as false.
        this.fitToContents = parcel.readInt() == 1;
        this.hideable = parcel.readInt() == 1;
        // Same rule as the other flags: 1 gives true, anything else gives false.
        this.skipCollapsed = parcel.readInt() != 1 ? false : value;
    }

    @Override // app.state.BaseSavedState, android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        boolean value;
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.hideable ? 1 : 0);
        if (this.skipCollapsed) {
            value = true;
        } else {
            value = false;
        }
        parcel.writeInt(value ? 1 : 0);
    }

    public BottomSheetSavedState(BottomSheetBehavior bottomSheetBehavior) {
        // Uses AbsSavedState.EMPTY_STATE as the superclass state instead of a parent view state.
        super(AbsSavedState.EMPTY_STATE);
        // Copies primitive values, so later changes to the behavior do not alter this snapshot.
        this.state = bottomSheetBehavior.V;
        this.peekHeight = bottomSheetBehavior.m_2;
        this.fitToContents = bottomSheetBehavior.j;
        this.hideable = bottomSheetBehavior.Q;
        this.skipCollapsed = bottomSheetBehavior.R;
    }
}
