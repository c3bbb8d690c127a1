/*
 * Returns the shared FloatingButtonPosInfoSerializer instance as this companion's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class FloatingButtonPosCompanion {

    public final KSerializer serializer() {
        return FloatingButtonPosInfoSerializer.INSTANCE;
    }
}
