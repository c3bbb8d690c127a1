/*
 * Parcelable callback that crosses processes as a binder: writeToParcel writes a CallbackStub
 * wrapping this object. Subclasses receive events by overriding onEvent.
 */
package app.remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.a_2;

import l4.IRemoteCallback;

public class RemoteCallback implements Parcelable {
  public IRemoteCallback binder;

  public void onEvent(int what, Bundle extras) {
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    synchronized (this) {
      // The lock and null check mean concurrent or repeated writes create at most one stub and
      // always send the same binder.
      if (binder == null) binder = new CallbackStub(this);
      dest.writeStrongBinder(binder.asBinder());
    }
  }

  public static final Creator<RemoteCallback> CREATOR = new a_2(12);
}
