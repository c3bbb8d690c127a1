/*
 * Application-wide Hilt component, the root of the graph, whose bindings the retained, activity
 * and view model components all share. Each binding is a MainSwitchingProvider with a fixed index,
 * wrapped in DoubleCheck so it is created lazily on first get and then reused. The accessors
 * expose some of these bindings to their callers, and retainedComponentBuilder starts a new
 * ScopedComponent chain for each activity.
 */
package app.inject;

import app.camera.LabelProvider;
import app.widget.config.RennetiaWidgetConfigStore;

import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import locale.settings.CoreRuneAccessor;
import locale.settings.ProgressState;

public final class MainComponent implements LabelProvider, RenneTiaContentProvider.ComponentRef, AppComponent, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
    public final ApplicationContextModule module;
    public final Provider firstBindingProvider;
    public final Provider coreRuneAccessorProvider;
    public final Provider thirdBindingProvider;
    public final Provider fourthBindingProvider;
    public final Provider fifthBindingProvider;
    public final Provider sixthBindingProvider;
    public final Provider runeListLoaderProvider;
    public final Provider progressStateProvider;
    public final Provider widgetConfigStoreProvider;
    public final Provider clearHistoryActionProvider;
    public final MainComponent self = this;

    /**
     * Field names do not follow the indices (fifthBindingProvider uses 4, fourthBindingProvider
     * uses 3), so look up a binding by its index, not by its field name.
     */
    public MainComponent(ApplicationContextModule module) {
        this.module = module;
        this.firstBindingProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 0));
        this.coreRuneAccessorProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 1));
        this.thirdBindingProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 2));
        this.sixthBindingProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 5));
        this.fifthBindingProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 4));
        this.runeListLoaderProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 6));
        this.fourthBindingProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 3));
        this.progressStateProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 7));
        this.widgetConfigStoreProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 8));
        this.clearHistoryActionProvider = DoubleCheck.provider(new MainSwitchingProvider(this, 9));
    }

    // The widget viewer's provider: its store, one per process, and the viewer's switch.
    @Override
    public RennetiaWidgetConfigStore configStore() {
        // Reads the index 0 binding; DoubleCheck returns the same instance on every call.
        return (RennetiaWidgetConfigStore) firstBindingProvider.get();
    }

    @Override
    public ProgressState progressState() {
        return (ProgressState) progressStateProvider.get();
    }

    // The settings screen's composition locals.
    @Override
    public String getUri() {
        // Index 4 binding, cast to String.
        return (String) fifthBindingProvider.get();
    }

    @Override
    public CoreRuneAccessor getCoreRune() {
        return (CoreRuneAccessor) coreRuneAccessorProvider.get();
    }

    // Each activity's retained component (Hilt's ActivityRetainedComponentManager asks for it).
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call gives a new builder that shares this component's bindings.
        return new ScopedComponent.Builder(this);
    }
}
