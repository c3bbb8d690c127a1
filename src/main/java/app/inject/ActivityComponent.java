/*
 * Per-view-model Hilt component: Hilt's view model factory uses its Builder to create one per view
 * model, handing in that model's SavedStateHandle. Its map links each view model class name to a
 * SwitchingProvider with a fixed index, and the provider builds the model from the main
 * component's shared bindings plus this component's handle. Nothing here is cached, so each lookup
 * through the map builds a fresh view model.
 */
package app.inject;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

public final class ActivityComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * The handle of the view model being created; SwitchingProvider index 0 passes it to the
     * editor view model.
     */
    public final SavedStateHandle owner;
    public final SwitchingProvider widgetEditorProvider;
    public final SwitchingProvider overviewProvider;
    public final SwitchingProvider selectorProvider;

    public ActivityComponent(MainComponent mainComponent, ScopedComponent scopedComponent, SavedStateHandle owner) {
        this.owner = owner;
        // Indices 0, 1 and 2 pick the editor, overview and selector branches in
        // SwitchingProvider.get; they are not wrapped in DoubleCheck, so each get builds a new
        // instance.
        this.widgetEditorProvider = new SwitchingProvider(mainComponent, this, 0);
        this.overviewProvider = new SwitchingProvider(mainComponent, this, 1);
        this.selectorProvider = new SwitchingProvider(mainComponent, this, 2);
    }

    // Same keys as ModuleComponent.getViewModelKeys; Hilt's factory builds the model its key names.
    @Override
    public Map getHiltViewModelMap() {
        // Capacity 3 matches the three entries put below; a new view model needs both an entry
        // here and a key in ModuleComponent.
        MapBuilder mapBuilder = MapBuilder.newMapBuilder(3);
        mapBuilder.put("editor.WidgetEditorViewModel", widgetEditorProvider);
        mapBuilder.put("app.overview.OverviewViewModel", overviewProvider);
        mapBuilder.put("app.prilevia.SelectorViewModel", selectorProvider);
        return LazyClassKeyMap.of(mapBuilder.build());
    }

    // No view model here takes assisted arguments.
    @Override
    public Map getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }

    /** Built by Hilt's view model factory for each view model it creates. */
    public static final class Builder implements ViewModelComponentBuilder {
        private final MainComponent mainComponent;
        private final ScopedComponent scopedComponent;
        /**
         * Stays null unless savedStateHandle is called before build.
         */
        private SavedStateHandle savedStateHandle;

        Builder(MainComponent mainComponent, ScopedComponent scopedComponent) {
            this.mainComponent = mainComponent;
            this.scopedComponent = scopedComponent;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = handle;
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // The lifecycle is dropped; no binding in this graph takes it.
            return this;
        }

        @Override
        public ViewModelComponent build() {
            return new ActivityComponent(mainComponent, scopedComponent, savedStateHandle);
        }
    }
}
