/*
 * Keeps a scroll offset for one axis. updateBounds sets maxSize to end minus start. When the given
 * bounds move, it shifts the offset held in minSize so their edges fit a window of length start.
 * It then clamps the offset into zero through maxSize.
 */
package app.menu;

import gestures.Orientation;
import app.helper.SharedObjectHolder;
import runtime.AnimatableState;
import runtime.ComposeNodeHelper;
import runtime.EmptyMarker;
import runtime.FloatState;
import runtime.MutableState2;
import geometry.MatrixData;
import text.Offset;

import kotlin.ranges.RangesKt;

public final class DragState {

    public static final SharedObjectHolder defaultFilter;

    /**
     * Holds the running offset, seeded from the constructor and adjusted and clamped by
     * updateBounds.
     */
    public final FloatState minSize;

    public final FloatState maxSize;

    public final AnimatableState scrollOffset;

    public MatrixData lastBounds;

    public long lastSize;
    public final MutableState2 motion;

    static {
        PositionRestorer c = PositionRestorer.INSTANCE;
        defaultFilter = com.bumptech.glide.d_2.G(NoOpFunctions.SAVE_POSITION, c);
    }

    public DragState(Orientation direction, float minSize) {
        this.minSize = new FloatState(minSize);
        this.maxSize = new FloatState(0.0F);
        this.scrollOffset = new AnimatableState(0);
        this.lastBounds = MatrixData.ZERO;
        this.lastSize = Offset.ZERO;
        ComposeNodeHelper.equalityPolicy();
        EmptyMarker composer = EmptyMarker.INSTANCE;
        this.motion = new MutableState2(direction, composer);

    }

    public final void updateBounds(Orientation Type, MatrixData bounds, int start, int end) {
        float f = (float)(end - start);
        this.maxSize.setValue(f);
        float f1 = bounds.left;
        float f2 = bounds.top;
        // Only a change in the left or top edge triggers an adjustment; a change in the other
        // edges alone keeps the offset.
        if (f1 != this.lastBounds.left || f2 != this.lastBounds.top) {
            boolean isVertical = Type == Orientation.Vertical;
            float f3 = isVertical ? f2 : f1;
            float height = isVertical ? bounds.bottom : bounds.right;
            float hw = this.minSize.getValue();
            float bounds_b = hw + start;
            // Vertical example with offset 10 and start 50: top 20, bottom 80 gives 80 > 60, so
            // the offset grows by 20 to 30. Top 5, bottom 40 takes the middle branch and moves it
            // by -5 to 5.
            boolean bool = height > bounds_b;
            // Scroll just enough to bring the focused range into the visible window.
            if (bool || ((f3 < hw) && height - f3 > start)) {
                f3 = height - bounds_b;
            } else if (f3 < hw && height - f3 <= start) {
                f3 -= hw;
            } else {
                f3 = 0.0F;
            }
            this.minSize.setValue(this.minSize.getValue() + f3);
            this.lastBounds = bounds;
        }
        // The clamp runs on every call; if end is less than start, coerceIn throws because the
        // range is empty.
        this.minSize.setValue(RangesKt.coerceIn(this.minSize.getValue(), 0.0F, f));
        this.scrollOffset.setValue(start);
    }
}
