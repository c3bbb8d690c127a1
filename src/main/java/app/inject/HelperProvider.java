/*
 * Supplies Hilt's retained lifecycle; each get returns a new instance, and ScopedComponent's
 * DoubleCheck wrapper gives one per retained component.
 */
package app.inject;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import javax.inject.Provider;

public final class HelperProvider implements Provider {
    @Override // javax.inject.Provider
    public final Object get() {
        return new RetainedLifecycleImpl();
    }
}
