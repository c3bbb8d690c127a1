package lanrevan;

import android.app.Application;

import app.inject.AppComponent;
import app.widget.config.RennetiaWidgetConfigStore;

import com.samsung.android.rennetia.data.contentprovider.RenneTiaContentProvider;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponent;

import locale.settings.ProgressState;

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
        return new ApplicationComponent(application);
    }

    /** Also hands the widget viewer's provider its store, one per process, and the viewer's switch. */
    static final class ApplicationComponent implements AppComponent, GeneratedComponent, RenneTiaContentProvider.ComponentRef {
        private final Application application;
        private RennetiaWidgetConfigStore configStore;

        ApplicationComponent(Application application) {
            this.application = application;
        }

        @Override
        public synchronized RennetiaWidgetConfigStore configStore() {
            if (configStore == null) {
                configStore = new RennetiaWidgetConfigStore(application);
            }
            return configStore;
        }

        @Override
        public ProgressState progressState() {
            return new ProgressState(application);
        }
    }
}
