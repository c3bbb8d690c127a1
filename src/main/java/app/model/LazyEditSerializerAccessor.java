/*
 * Returns what ItemAlign.cachedSerializer.getValue() yields, cast to KSerializer.
 */
package app.model;

import kotlinx.serialization.KSerializer;

public final class LazyEditSerializerAccessor {
    public final KSerializer serializer() {
        return (KSerializer) ItemAlign.cachedSerializer.getValue();
    }
}
