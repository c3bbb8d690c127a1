package app.inject;

public final class ScopedComponent implements ee.a_2, ee.e_2, ge.a_2 {
    public final MainComponent mainComponent;
    public final ScopedComponent self = this;
    public final he.c helperProvider;

    public ScopedComponent(MainComponent mainComponent) {
        this.mainComponent = mainComponent;
        // The helper provider is wrapped once, when this component is built.
        this.helperProvider = he.a_2.a(new HelperProvider());
    }
}
