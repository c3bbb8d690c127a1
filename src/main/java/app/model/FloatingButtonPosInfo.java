/*
 * Immutable pair of an int side and a float ratio, with equality, hashing and text form over both
 * fields. The two-argument constructor takes ratio first and side second. The three-argument
 * constructor serves deserialization and requires a seen mask with both low bits set.
 */
package app.model;

import android.annotation.SuppressLint;

@kotlinx.serialization.Serializable
@SuppressLint("UnsafeOptInUsageError")
public final class FloatingButtonPosInfo {
    public static final FloatingButtonPosCompanion Companion = new FloatingButtonPosCompanion();
    public final int side;
    public final float ratio;

    public FloatingButtonPosInfo(float ratio, int side) {
        this.side = side;
        this.ratio = ratio;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FloatingButtonPosInfo)) {
            return false;
        }
        FloatingButtonPosInfo that = (FloatingButtonPosInfo) other;
        if (this.side != that.side) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with Float.hashCode.
        return Float.compare(this.ratio, that.ratio) == 0;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.side);
        // Side 1 with ratio 0.5f gives 31 + 1056964608 = 1056964639.
        return (result * 31) + Float.hashCode(this.ratio);
    }

    public String toString() {
        return "FloatingButtonPosInfo(side=" + this.side + ", ratio=" + this.ratio + ")";
    }

    public FloatingButtonPosInfo(int seen, float ratio, int side) {
        // Bits 0 and 1 of seen mark both fields as present. If either is clear, throwMissingFieldException is
        // called, and throw null raises NullPointerException should it return.
        if (3 != (seen & 3)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 3, FloatingButtonPosInfoSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.side = side;
        this.ratio = ratio;
    }
}
