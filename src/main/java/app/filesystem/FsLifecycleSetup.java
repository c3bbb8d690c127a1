/*
 * Kotlin Function0 that drives a RenneTiaManager's LifecycleRegistry, with the action chosen by
 * mode: mode 0 sets the registry up and any other mode tears it down, and each logs first and
 * returns Unit. Setup replaces a DESTROYED registry with a new one owned by the manager, then
 * steps it forward from wherever it stands up to RESUMED. Teardown moves it to DESTROYED and
 * clears the manager's ViewModelStore, so a later setup starts from a fresh registry.
 */
package app.filesystem;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FsLifecycleSetup implements Function0 {
    public final int mode;
    public final RenneTiaManager manager;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                RenneTiaManager renneTiaManager = this.manager;
                Log.i("FS.Manager", "setup lifecycle");
                // DESTROYED is a final state for a registry, so a new one replaces it; setup after
                // cleanup therefore starts again from INITIALIZED.
                if (renneTiaManager.lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
                    renneTiaManager.lifecycleRegistry = new LifecycleRegistry(renneTiaManager);
                }
                LifecycleRegistry registry = renneTiaManager.lifecycleRegistry;
                Lifecycle.State currentState = registry.getCurrentState();
                Lifecycle.State initializedState = Lifecycle.State.INITIALIZED;
                Lifecycle.State createdState = Lifecycle.State.CREATED;
                // Each check rereads the state instead of reusing the earlier value, so the three checks
                // can pass in turn within one call.
                if (currentState == initializedState) {
                    registry.setCurrentState(createdState);
                }
                LifecycleRegistry registry2 = renneTiaManager.lifecycleRegistry;
                Lifecycle.State currentState2 = registry2.getCurrentState();
                Lifecycle.State startedState = Lifecycle.State.STARTED;
                // Example: a registry at CREATED skips the first step, moves to STARTED here and
                // to RESUMED below; one already at RESUMED passes all three checks unchanged.
                if (currentState2 == createdState) {
                    registry2.setCurrentState(startedState);
                }
                LifecycleRegistry registry3 = renneTiaManager.lifecycleRegistry;
                if (registry3.getCurrentState() == startedState) {
                    registry3.setCurrentState(Lifecycle.State.RESUMED);
                }
                break;
            default:
                RenneTiaManager renneTiaManager2 = this.manager;
                Log.i("FS.Manager", "cleanup lifecycle");
                LifecycleRegistry registry4 = renneTiaManager2.lifecycleRegistry;
                // Skips the move while the registry is still INITIALIZED; the store is cleared either
                // way.
                if (registry4.getCurrentState() != Lifecycle.State.INITIALIZED) {
                    registry4.setCurrentState(Lifecycle.State.DESTROYED);
                }
                renneTiaManager2.getViewModelStore().clear();
                break;
        }
        return Unit.INSTANCE;
    }

    public FsLifecycleSetup(RenneTiaManager renneTiaManager, int i) {
        this.mode = i;
        this.manager = renneTiaManager;
    }
}
