/*
 * Returns the shared TextItemSerializer instance as this accessor's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class ColorSerializerAccessor {
    public final KSerializer serializer() {
        return TextItemSerializer.INSTANCE;
    }
}
