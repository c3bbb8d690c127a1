/*
 * Saved view state that carries two ints, c and j, after the superclass state. writeToParcel
 * appends them in that order and the Parcel constructor reads them back in the same order, so the
 * two sides must stay matched.
 */
package androidx.picker.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class j1_2 extends View.BaseSavedState {

    public static final Parcelable.Creator<j1_2> CREATOR = new android.support.v4.media.a_2(11);

    public final int c;
    public final int j;

    public j1_2(Parcelable parcelable, int i, int i2) {
        super(parcelable);
        this.c = i;
        this.j = i2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.c);
        parcel.writeInt(this.j);
    }

    public j1_2(Parcel parcel) {
        super(parcel);
        this.c = parcel.readInt();
        this.j = parcel.readInt();
    }
}
