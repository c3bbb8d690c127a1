package app.inject;

import app.camera.LensConfig;

import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;

public final class MainComponent implements LensConfig, RenneTiaContentProvider.RenneTiaEntryPoint, fc.a_2, ColorPickerHolder, ee.c, ge.a_2 {
    public final b9.j_2 module;
    public final he.c firstBindingProvider;
    public final he.c coreRuneAccessorProvider;
    public final he.c thirdBindingProvider;
    public final he.c fourthBindingProvider;
    public final he.c fifthBindingProvider;
    public final he.c sixthBindingProvider;
    public final he.c runeListLoaderProvider;
    public final he.c progressStateProvider;
    public final he.c widgetConfigStoreProvider;
    public final he.c clearHistoryActionProvider;
    public final MainComponent self = this;

    public MainComponent(b9.j_2 module) {
        this.module = module;
        // Each provider is tied to one MainSwitchingProvider index from 0 to 9; the index, not the
        // statement order, picks the binding.
        this.firstBindingProvider = he.a_2.a(new MainSwitchingProvider(this, 0));
        this.coreRuneAccessorProvider = he.a_2.a(new MainSwitchingProvider(this, 1));
        this.thirdBindingProvider = he.a_2.a(new MainSwitchingProvider(this, 2));
        // Indices 5, 4, 6 and 3 are assigned out of order; fields created earlier must not need
        // ones created later.
        this.sixthBindingProvider = he.a_2.a(new MainSwitchingProvider(this, 5));
        this.fifthBindingProvider = he.a_2.a(new MainSwitchingProvider(this, 4));
        this.runeListLoaderProvider = he.a_2.a(new MainSwitchingProvider(this, 6));
        this.fourthBindingProvider = he.a_2.a(new MainSwitchingProvider(this, 3));
        this.progressStateProvider = he.a_2.a(new MainSwitchingProvider(this, 7));
        this.widgetConfigStoreProvider = he.a_2.a(new MainSwitchingProvider(this, 8));
        this.clearHistoryActionProvider = he.a_2.a(new MainSwitchingProvider(this, 9));
    }
}
