package lanrevan;

import android.app.Application;

import app.inject.AppComponent;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Builds the application component for the Application's component manager, which calls get()
 * once and keeps the result.
 */
public final class ApplicationModule implements ComponentSupplier {
    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Override // dagger.hilt.android.internal.managers.ComponentSupplier
    public Object get() {
        // The full graph (app/inject/MainComponent) stays out of the build until its bindings
        // exist; until then the component carries the application's injector only.
        return new ApplicationComponent();
    }

    static final class ApplicationComponent implements AppComponent, GeneratedComponent {}
}
