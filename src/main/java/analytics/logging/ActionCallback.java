package analytics.logging;

import app.receiver.ComponentBase;

import java.util.Map;

/**
 * Callbacks for map entries, component naming, readiness and logged events.
 */
public interface ActionCallback {
    void applyEntries(Map map, String name, String value);

    void bindName(ComponentBase component, String name);

    void notifyReady(ComponentBase component);

    void handleEvent(LogSpecPayload payload);
}
