/*
 * Returns the shared ImageTransformSerializer instance as this companion's serializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class ImageTransformCompanion {

    public final KSerializer serializer() {
        return ImageTransformSerializer.INSTANCE;
    }
}
