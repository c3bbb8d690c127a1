package com.samsung.android.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Samsung's fold-star framework callback (an AIDL interface): the framework reports
 * an app that it runs in a compat bounds mode. Stub is the receiving side the app extends.
 */
public interface IFoldStarCallback extends IInterface {
    void onBoundsCompatPackageAppeared(int mode, String packageName);

    abstract class Stub extends Binder implements IFoldStarCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
