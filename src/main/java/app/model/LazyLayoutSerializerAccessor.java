/*
 * Returns whatever StickerType.cachedSerializer.getValue() yields, cast to KSerializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class LazyLayoutSerializerAccessor {

    public final KSerializer serializer() {
        return (KSerializer) StickerType.cachedSerializer.getValue();
    }
}
