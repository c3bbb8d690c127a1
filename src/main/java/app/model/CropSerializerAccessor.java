/*
 * Returns the shared WidgetConfigsForSmartSwitchSerializer instance as this accessor's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class CropSerializerAccessor {
    public final KSerializer serializer() {
        return WidgetConfigsForSmartSwitchSerializer.INSTANCE;
    }
}
