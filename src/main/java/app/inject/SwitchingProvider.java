/*
 * Builds the view models for ActivityComponent, choosing the branch by the index given when the
 * provider was created. The editor, overview and selector models each take shared bindings from
 * the main component, and the editor also takes the handle held by the activity component.
 */
package app.inject;

import app.data.StickerCatalog;
import app.data.WidgetConfigStore;
import app.overview.OverviewViewModel;
import app.widget.config.RuneListLoader;
import app.prilevia.SelectorViewModel;

import editor.WidgetEditorViewModel;

import javax.inject.Provider;

import locale.settings.CoreRuneAccessor;
import locale.settings.ProgressState;

public final class SwitchingProvider implements Provider {
    public final MainComponent component;
    public final ActivityComponent module;
    public final int index;

    public SwitchingProvider(MainComponent mainComponent, ActivityComponent activityComponent, int index) {
        this.component = mainComponent;
        this.module = activityComponent;
        this.index = index;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        MainComponent mainComponent = this.component;
        int i = this.index;
        if (i == 0) {
            // Takes the per-view-model SavedStateHandle plus the index 8, 1 and 9 bindings of the
            // main component.
            return new WidgetEditorViewModel(this.module.owner, (WidgetConfigStore) mainComponent.widgetConfigStoreProvider.get(), (CoreRuneAccessor) mainComponent.coreRuneAccessorProvider.get(), (StickerCatalog) mainComponent.clearHistoryActionProvider.get());
        }
        if (i == 1) {
            return new OverviewViewModel((WidgetConfigStore) mainComponent.widgetConfigStoreProvider.get(), (RuneListLoader) mainComponent.runeListLoaderProvider.get());
        }
        if (i == 2) {
            return new SelectorViewModel((WidgetConfigStore) mainComponent.widgetConfigStoreProvider.get(), (ProgressState) mainComponent.progressStateProvider.get());
        }
        // Indices other than 0 to 2 are never created by ActivityComponent; reaching here throws.
        throw new AssertionError(i);
    }
}
