/*
 * Keeps a set that must be empty whenever it is checked on the main thread.
 */
package app.di;

import android.os.Looper;

import androidx.core.widget.OutlinedHelpers;

import font.FontProviderLoader;

import java.util.HashSet;
import java.util.Iterator;

public final class MainThreadSet {
    public final HashSet pending = new HashSet();

    /**
     * On first use, caches the main looper's thread in FontProviderLoader.mainThread. Off that
     * thread it throws IllegalStateException. On it, a non-empty set throws the error
     * OutlinedHelpers.nextElementError builds from the iterator.
     */
    public final void verifyEmpty() {
        if (FontProviderLoader.mainThread == null) {
            FontProviderLoader.mainThread = Looper.getMainLooper().getThread();
        }

        if (Thread.currentThread() == FontProviderLoader.mainThread) {
            Iterator iterator = pending.iterator();

            if (iterator.hasNext()) {
                throw OutlinedHelpers.nextElementError(iterator);
            } else {
                return;
            }
        } else {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
    }
}
