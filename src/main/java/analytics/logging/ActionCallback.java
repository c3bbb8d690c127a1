/*
 * Callback contract for the logging code: filling a string map, binding a name to an event,
 * signalling readiness and handling a log spec payload.
 */
package analytics.logging;

import app.receiver.AnalyticsEvent;

import java.util.Map;

public interface ActionCallback {
    void applyEntries(Map<String, String> map, String name, String value);

    void bindName(AnalyticsEvent component, String name);

    void notifyReady(AnalyticsEvent component);

    void handleEvent(LogSpecPayload payload);
}
