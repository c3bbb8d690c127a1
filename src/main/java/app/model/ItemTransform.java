/*
 * Immutable position, scale and rotation of an item, annotated @qf.f_2, with equality, hashing and
 * text form over all four floats; toString labels posX and posY as x and y.
 */
package app.model;

@qf.f_2
public final class ItemTransform {
    public static final ItemTransformCompanion Companion = new ItemTransformCompanion();
    public final float posX;
    public final float posY;
    public final float scale;
    public final float rotation;

    public ItemTransform(float x, float y, float scale, float rotation) {
        this.posX = x;
        this.posY = y;
        this.scale = scale;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ItemTransform)) return false;
        ItemTransform that = (ItemTransform) other;
        // Float.compare treats NaN as equal to itself and 0.0f as distinct from -0.0f, consistent
        // with Float.hashCode.
        if (Float.compare(this.posX, that.posX) != 0) return false;
        if (Float.compare(this.posY, that.posY) != 0) return false;
        if (Float.compare(this.scale, that.scale) != 0) return false;
        return Float.compare(this.rotation, that.rotation) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(this.posX);
        result = result * 31 + Float.hashCode(this.posY);
        result = result * 31 + Float.hashCode(this.scale);
        result = result * 31 + Float.hashCode(this.rotation);
        return result;
    }

    @Override
    public String toString() {
        return "ItemTransform(x=" + this.posX + ", y=" + this.posY + ", scale=" + this.scale + ", rotation=" + this.rotation + ")";
    }

    /**
     * A set bit keeps its argument and a clear bit uses the default: bit 1 posX 0, bit 2 posY 0,
     * bit 4 scale 1, bit 8 rotation 0. Mask 3 with (5, 6, 2, 45) gives (5, 6, 1, 0).
     */
    public ItemTransform(float x, float y, float scale, float rotation, int mask) {
        if ((mask & 1) == 0) {
            this.posX = 0.0f;
        } else {
            this.posX = x;
        }
        if ((mask & 2) == 0) {
            this.posY = 0.0f;
        } else {
            this.posY = y;
        }
        if ((mask & 4) == 0) {
            this.scale = 1.0f;
        } else {
            this.scale = scale;
        }
        if ((mask & 8) == 0) {
            this.rotation = 0.0f;
        } else {
            this.rotation = rotation;
        }
    }

    public ItemTransform(float y) {
        // Only posY varies, while posX is fixed at 100, scale at 1 and rotation at 0;
        // ItemTransform(20) gives (100, 20, 1, 0).
        this(100.0f, y, 1.0f, 0.0f);
    }
}
