/*
 * Builds a shimmer config through ConfigBuilder, with its behaviour chosen by the type it is
 * given. Type 1 lets the superclass read attributes first and then takes the base and highlight
 * colours from indices 2 and 12. Any other type sets alphaShimmer when constructed and leaves
 * attribute reading entirely to the superclass.
 */
package shimmer;

import android.content.res.TypedArray;

import app.util.ConfigBuilder;

public final class ShimmerStyleParser extends ConfigBuilder {
    public final int type;

    public ShimmerStyleParser(int type) {
        super(2);
        this.type = type;
        switch (type) {
            case 1:
                return;
            default:
                ((ShimmerConfig) config).alphaShimmer = true;
                return;
        }
    }

    @Override
    public ConfigBuilder consumeAttributes(TypedArray typedArray) {
        switch (type) {
            case 1:
                ShimmerConfig shimmerConfig = (ShimmerConfig) this.config;
                // The superclass reads its attributes first, so the colour reads below override
                // whatever it set.
                super.consumeAttributes(typedArray);
                if (typedArray.hasValue(2)) {
                    // The current baseColor is the fallback. Example: with baseColor 0x4C000000
                    // and an attribute value of 0xFFFF0000, the result is 0x4CFF0000.
                    int packed = typedArray.getColor(
                        2,
                        shimmerConfig.baseColor);
                    // Only the RGB part is taken over, the current alpha is kept
                    shimmerConfig.baseColor = packed & 0xFFFFFF | shimmerConfig.baseColor & ~0xFFFFFF;
                }
                if (typedArray.hasValue(12)) {
                    // The highlight colour is taken whole, alpha included, unlike the base colour.
                    shimmerConfig.highlightColor = typedArray.getColor(
                        12,
                        shimmerConfig.highlightColor);
                }
                return this;
            default:
                return super.consumeAttributes(typedArray);
                
        }
        
    }

    @Override
    public final ConfigBuilder getThis() {
        // Every type returns this same instance.
        switch (type) {
            default:
                return this;
        }
        
    }
}
