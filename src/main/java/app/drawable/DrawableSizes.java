package app.drawable;

import android.graphics.drawable.Drawable;

import app.model.LazyValueFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class DrawableSizes {
    /**
     * NONE mode does no locking, so the first access must not race between threads.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LazyValueFactory(10));

    /**
     * A negative intrinsic width or height (-1 means none) yields the unspecified value. For
     * example, 24x24 packs 0x41C00000 into each half.
     */
    public static final long packIntrinsicSize(Drawable drawable) {
        if (drawable.getIntrinsicWidth() >= 0 && drawable.getIntrinsicHeight() >= 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            // Width in the high 32 bits, height in the low 32 bits
            return (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL;
        }
        // Both halves are NaN when the drawable has no intrinsic size
        return 9205357640488583168L;
    }
}
