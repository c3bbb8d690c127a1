package app.request;

import android.os.Bundle;

/**
 * Stands for the diagnostics SDK's request that registers a service's configuration with the
 * diagnostic agent: the configuration and the bundle built from it.
 */
public final class ConfigRequest {
    public final Object config;
    public final Bundle bundle;

    public ConfigRequest(Object config, Bundle bundle) {
        this.config = config;
        this.bundle = bundle;
    }
}
