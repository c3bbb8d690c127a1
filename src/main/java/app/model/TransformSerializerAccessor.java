/*
 * Returns the shared DDayItemSerializer instance as this accessor's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class TransformSerializerAccessor {
    public final KSerializer serializer() {
        return DDayItemSerializer.INSTANCE;
    }
}
