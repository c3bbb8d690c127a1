/*
 * Parcelable base that carries a parent state. Passing EMPTY_STATE stores null, while reading a
 * null parent from a parcel stores EMPTY_STATE, so the two constructors map the no-parent case in
 * opposite directions.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.accessibility.ParcelableCreatorFactory;

public abstract class BaseSavedState implements Parcelable {
   public static final EmptySavedState EMPTY_STATE = new EmptySavedState();
   public static final Parcelable.Creator<BaseSavedState> CREATOR = new ParcelableCreatorFactory(5);
   public final Parcelable superState;

   public BaseSavedState() {
      superState = null;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // superState may be null here, which the parcel records as a null parcelable.
      parcel.writeParcelable(superState, flags);
   }

   public BaseSavedState(Parcelable parcelable) {
      // A null argument is rejected. Callers with no parent state pass EMPTY_STATE.
      if (parcelable == null) {
         throw new IllegalArgumentException("superState must not be null");
      }
      superState = parcelable == EMPTY_STATE ? null : parcelable;
   }

   public BaseSavedState(Parcel parcel, ClassLoader loader) {
      Parcelable parcelable = parcel.readParcelable(loader);
      superState = parcelable == null ? EMPTY_STATE : parcelable;
   }
}
