/*
 * Per-activity Hilt component. ScopedComponent's builder creates it with the main and retained
 * components, and it ties activities to Hilt's default view model factory. getViewModelKeys names
 * the view models Hilt may build, and getViewModelComponentBuilder supplies the component that
 * builds them. getHiltInternalFactoryFactory joins the two, and each call builds a new key map and
 * a new builder.
 */
package app.inject;

import android.app.Activity;

import app.settings2.SettingsComponent;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

public final class ModuleComponent implements SettingsComponent, dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {
    public final MainComponent mainComponent;
    public final ScopedComponent subComponent;

    public ModuleComponent(MainComponent mainComponent, ScopedComponent scopedComponent) {
        this.mainComponent = mainComponent;
        this.subComponent = scopedComponent;
    }

    // The view models Hilt builds, keyed by class name: the editor's, the overview's and the
    // selector's.
    @Override
    public final Map getViewModelKeys() {
        MapBuilder mapBuilder = MapBuilder.newMapBuilder(3);
        // Only the keys matter; the same Boolean.TRUE value marks each entry as present.
        Boolean present = Boolean.TRUE;
        mapBuilder.put("editor.WidgetEditorViewModel", present);
        mapBuilder.put("app.overview.OverviewViewModel", present);
        mapBuilder.put("app.prilevia.SelectorViewModel", present);
        return LazyClassKeyMap.of(mapBuilder.build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        // Each call gives a new builder; every view model then gets its own ActivityComponent.
        return new ActivityComponent.Builder(mainComponent, subComponent);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
    }

    /** Built for each activity by Hilt's ActivityComponentManager. */
    public static final class Builder implements ActivityComponentBuilder {
        private final MainComponent mainComponent;
        private final ScopedComponent scopedComponent;

        Builder(MainComponent mainComponent, ScopedComponent scopedComponent) {
            this.mainComponent = mainComponent;
            this.scopedComponent = scopedComponent;
        }

        // No binding of the graph needs the activity itself.
        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            return this;
        }

        @Override
        public dagger.hilt.android.components.ActivityComponent build() {
            return new ModuleComponent(mainComponent, scopedComponent);
        }
    }
}
