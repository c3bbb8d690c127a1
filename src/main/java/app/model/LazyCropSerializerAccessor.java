/*
 * Returns what CropType.cachedSerializer.getValue() yields, cast to KSerializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class LazyCropSerializerAccessor {

    public final KSerializer serializer() {
        return (KSerializer) CropType.cachedSerializer.getValue();
    }
}
