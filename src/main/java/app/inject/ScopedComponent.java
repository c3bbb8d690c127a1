/*
 * Hilt component retained across an activity's configuration changes. It holds one retained
 * lifecycle object and creates ModuleComponent builders that pass itself on as the parent.
 */
package app.inject;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ScopedComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    public final MainComponent mainComponent;
    public final ScopedComponent self = this;
    /**
     * Wrapped in DoubleCheck, so getActivityRetainedLifecycle returns the same object for the life
     * of this component.
     */
    public final Provider helperProvider;

    public ScopedComponent(MainComponent mainComponent) {
        this.mainComponent = mainComponent;
        this.helperProvider = DoubleCheck.provider(new HelperProvider());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Passes this component on, so the activity's components share its retained lifecycle.
        return new ModuleComponent.Builder(mainComponent, this);
    }

    // Hilt's manager clears it when the activity's retained view model is cleared.
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) helperProvider.get();
    }

    /** Built once per activity (across configuration changes) by Hilt's retained component manager. */
    public static final class Builder implements ActivityRetainedComponentBuilder {
        private final MainComponent mainComponent;

        Builder(MainComponent mainComponent) {
            this.mainComponent = mainComponent;
        }

        // The graph reads no saved state of the activity itself.
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new ScopedComponent(mainComponent);
        }
    }
}
