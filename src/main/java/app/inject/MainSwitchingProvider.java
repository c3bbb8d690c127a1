package app.inject;

import android.content.Context;

import app.camera.RenneTiaUris;
import app.data.StickerCatalog;
import app.data.WidgetConfigStore;
import app.widget.config.RennetiaWidgetConfigStore;
import app.widget.config.RuneListLoader;
import app.widget.config.SampleProvider;
import app.widget.config.WidgetConfigRepository;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import di.DiHolder;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import locale.settings.CoreRuneAccessor;
import locale.settings.ProgressState;

/**
 * The application component's bindings, one per index; MainComponent wraps each in a DoubleCheck,
 * so every binding is made once per process.
 */
public final class MainSwitchingProvider implements Provider {
    public final MainComponent component;
    public final int index;

    public MainSwitchingProvider(MainComponent mainComponent, int index) {
        this.component = mainComponent;
        this.index = index;
    }

    @Override
    public final Object get() {
        MainComponent mainComponent = this.component;
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(mainComponent.module);
        switch (index) {
            case 0:
                return new RennetiaWidgetConfigStore(context);
            case 1:
                return new CoreRuneAccessor();
            case 2:
                // The repository's IO scope: the store's flows live as long as the process.
                return ((WidgetConfigRepository) mainComponent.fourthBindingProvider.get()).getAppIoScope();
            case 3:
                // The app's one repository (the one Smart Switch and GTS use too).
                return DiHolder.resolve(context);
            case 4:
                // Where the provider serves the widgets' resource files.
                return RenneTiaUris.INSTANCE.buildUri("rennetia_resources").toString();
            case 5:
                return SampleProvider.INSTANCE;
            case 7:
                return new ProgressState(context);
            case 8:
                return new WidgetConfigStore(context, (WidgetConfigRepository) mainComponent.fourthBindingProvider.get(), (CoroutineScope) mainComponent.thirdBindingProvider.get());
            case 6:
                return new RuneListLoader();
            case 9:
                // The editor's sticker catalogue.
                return new StickerCatalog();
            default:
                // Any other index has no binding.
                throw new AssertionError(index);
        }
    }
}
