/*
 * Returns the shared WidgetConfigLegacySerializer instance as this companion's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class WidgetConfigLegacyCompanion {

    public final KSerializer serializer() {
        return WidgetConfigLegacySerializer.INSTANCE;
    }
}
