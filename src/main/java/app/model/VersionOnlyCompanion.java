/*
 * Hands Java callers the kotlinx serializer object used for VersionOnly.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class VersionOnlyCompanion {

    public final KSerializer<VersionOnly> serializer() {
        return VersionOnlySerializer.INSTANCE;
    }
}
