package lanrevan;

import android.app.Application;

import app.inject.MainComponent;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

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
        // The app's graph (app/inject): the widget viewer's provider, the settings screen's
        // activities and their view models.
        return new MainComponent(new ApplicationContextModule(application));
    }
}
