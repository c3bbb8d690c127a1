/*
 * Immutable scale, x and y offset and rotation, serializable, with equality, hashing and text form
 * over all four floats. The identity transform is scale 1 with everything else 0. Both mask
 * constructors fall back to these values, but they read the mask bits in opposite senses.
 */
package app.model;

import android.annotation.SuppressLint;

@kotlinx.serialization.Serializable
@SuppressLint("UnsafeOptInUsageError")
public final class ImageTransform {
    public static final ImageTransformCompanion Companion = new ImageTransformCompanion();
    public final float scale;
    public final float offsetX;
    public final float offsetY;
    public final float rotation;

    // Kotlin callers' ImageTransform(): the identity transform.
    public ImageTransform() {
        this(1.0f, 0.0f, 0.0f, 0.0f);
    }

    public ImageTransform(float scale, float offsetX, float offsetY, float rotation) {
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ImageTransform)) {
            return false;
        }
        ImageTransform that = (ImageTransform) other;
        // Float.compare makes NaN equal to NaN and separates 0.0f from -0.0f, matching
        // Float.hashCode.
        if (Float.compare(this.scale, that.scale) != 0) {
            return false;
        }
        if (Float.compare(this.offsetX, that.offsetX) != 0) {
            return false;
        }
        if (Float.compare(this.offsetY, that.offsetY) != 0) {
            return false;
        }
        return Float.compare(this.rotation, that.rotation) == 0;
    }

    @Override
    public int hashCode()  {
        int result;
        int result0;
        // Fields are chained scale, offsetX, offsetY, rotation with a factor of 31, so swapping
        // two values changes the hash.
        result = ((Float.hashCode(this.scale) * 31) + Float.hashCode(this.offsetX)) * 31;
        result0 = result + Float.hashCode(this.offsetY);
        return result0 * 31 + Float.hashCode(this.rotation);
    }

    @Override
    public String toString() {
        return "ImageTransform(scale=" + this.scale + ", offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", rotation=" + this.rotation + ")";
    }

    /**
     * A set bit keeps the argument and a clear bit uses the default; bits 1, 2, 4 and 8 cover
     * scale, offsetX, offsetY and rotation. Mask 9 with scale 2 and rotation 30 gives scale 2,
     * offsets 0, rotation 30.
     */
    public ImageTransform(float scale, float offsetX, float offsetY, float rotation, int mask) {
        this.scale = (mask & 1) == 0 ? 1.0f : scale;
        if ((mask & 2) == 0) {
            this.offsetX = 0.0f;
        } else {
            this.offsetX = offsetX;
        }
        if ((mask & 4) == 0) {
            this.offsetY = 0.0f;
        } else {
            this.offsetY = offsetY;
        }
        if ((mask & 8) == 0) {
            this.rotation = 0.0f;
        } else {
            this.rotation = rotation;
        }
    }

    public ImageTransform(float scale, float offsetX, float offsetY, int mask) {
        // Here a set bit replaces the argument with its default and rotation is always 0: mask 1
        // with scale 2 gives scale 1, while mask 0 keeps all three arguments.
        this((mask & 1) != 0 ? 1.0f : scale, (mask & 2) != 0 ? 0.0f : offsetX, (mask & 4) != 0 ? 0.0f : offsetY, 0.0f);
    }
}
