/*
 * Returns the shared ExtDisplaySettingsSerializer instance as this accessor's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class PaddingSerializerAccessor {
    public final KSerializer serializer() {
        return ExtDisplaySettingsSerializer.INSTANCE;
    }
}
