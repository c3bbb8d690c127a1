/*
 * Receiving side of IRemoteCallback that forwards calls to a RemoteCallback.
 * FIRST_CALL_TRANSACTION carries an int and an optional Bundle, which are passed to onEvent.
 * INTERFACE_TRANSACTION is answered with the descriptor, and any other code goes to Binder's own
 * handling.
 */
package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import l4.IRemoteCallback;

public final class CallbackStub extends Binder implements IRemoteCallback {
  public static final int DEFAULT_CODE = 0;
  public final RemoteCallback callback;

  public CallbackStub(RemoteCallback callback) {
    this.callback = callback;
    // Registering the descriptor lets queryLocalInterface return this object to callers in the
    // same process.
    attachInterface(this, IRemoteCallback.DESCRIPTOR);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    String descriptor = IRemoteCallback.DESCRIPTOR;

    // User-range calls must start with this descriptor's token; otherwise enforceInterface throws
    // SecurityException.
    if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)
      data.enforceInterface(descriptor);
    if (code == Binder.INTERFACE_TRANSACTION) {
      reply.writeString(descriptor);
      return true;
    }

    if (code == IBinder.FIRST_CALL_TRANSACTION) {
      int what = data.readInt();
      // readTypedObject reads a presence marker first, so extras is null when the sender wrote
      // none.
      Bundle extras = data.readTypedObject(Bundle.CREATOR);
      callback.onEvent(what, extras);
      return true;
    }

    return super.onTransact(code, data, reply, flags);
  }
}
