/*
 * Maps packed float offsets between two TextLayoutResult coordinate spaces and queries a
 * TextLayout with them. Offsets hold x in the high 32 bits and y in the low 32 bits as float bits.
 * coerceOffset clamps into the bounds of minBounds within maxBounds. transformOffsetIn and
 * transformOffsetOut convert only while both results are attached and otherwise return the offset
 * unchanged.
 */
package app.menu;

import layout.TextLayoutResult;
import geometry.MatrixData;
import text.TextLayout;

public final class ScaleBounds {

    public final TextLayout textLayout;

    /**
     * Starts null and must be set and attached before any transform or bounds lookup has an
     * effect.
     */
    public TextLayoutResult minBounds;

    public TextLayoutResult maxBounds;

    public ScaleBounds(TextLayout layout, TextLayoutResult textLayoutResult) {
        this.textLayout = layout;
        this.minBounds = null;
        this.maxBounds = textLayoutResult;
    }

    // Clamps the packed x/y offset into the visible bounds.
    public final long coerceOffset(long offset) {
        TextLayoutResult min = this.minBounds;
        MatrixData bounds = MatrixData.ZERO;
        // Bounds come from maxBounds only when minBounds is attached and maxBounds is non-null;
        // every other case keeps MatrixData.ZERO.
        if (min != null) {
            MatrixData candidate;
            if (min.isAttached()) {
                TextLayoutResult max = this.maxBounds;
                if (max != null) {

                    candidate = max.boundsOf(min, true);
                } else {
                    candidate = null;
                }
            } else {
                candidate = bounds;
            }
            if (candidate != null)
                bounds = candidate;
        }

        float xCoordinate = Float.intBitsToFloat((int) (offset >> 32));

        // With bounds left 0, right 100, top 0 and bottom 50, the point (120, -5) becomes (100,
        // 0).
        float x = xCoordinate < bounds.left
                ? bounds.left
                : xCoordinate > bounds.right ? bounds.right : xCoordinate;

        float yCoordinate = Float.intBitsToFloat((int) (offset & 0xffffffffL));

        float y = yCoordinate < bounds.top
                ? bounds.top
                : yCoordinate > bounds.bottom ? bounds.bottom : yCoordinate;

        // Masking the y bits keeps the sign of a negative y from spilling into the x half.
        return (long)Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xffffffffL;
    }

    public final int indexForOffset(boolean truncateEnabled, long offset) {
        long adjustedOffset;
        // With truncation off, positions outside the bounds pass straight to offsetForPosition.
        if (truncateEnabled) {
            adjustedOffset = this.coerceOffset(offset);
        } else {
            adjustedOffset = offset;
        }

        long transformedOffset = this.transformOffsetIn(adjustedOffset);

        // The offset is moved into textLayout's own space before the paragraph maps it to a
        // character index.
        return this.textLayout.paragraph.offsetForPosition(transformedOffset);
    }

    public final boolean isOffsetInside(long offset) {
        // Clamping comes first, so a point past the bounds is tested at the nearest edge.
        long transformedOffset = this.coerceOffset(offset);
        long localOffset = this.transformOffsetIn(transformedOffset);

        float yCoordinate = Float.intBitsToFloat((int)localOffset);
        int lineIndex = this.textLayout.paragraph.lineForVertical(yCoordinate);

        int xCoordinate = (int)(localOffset >> 32);
        // Inside means x lies between the left and right of the line found for y, inclusive at
        // both ends.
        return Float.intBitsToFloat(xCoordinate) >= this.textLayout.lineLeft(lineIndex) && Float.intBitsToFloat(xCoordinate) <= this.textLayout.lineRight(lineIndex);
    }

    public final long transformOffsetIn(long offset) {
        TextLayoutResult minLayoutResult = this.minBounds;

        if (minLayoutResult != null) {
            minLayoutResult = minLayoutResult.isAttached() ? minLayoutResult : null;

            if (minLayoutResult != null) {
                TextLayoutResult maxLayoutResult = this.maxBounds;

                if (maxLayoutResult != null) {
                    maxLayoutResult = maxLayoutResult.isAttached() ? maxLayoutResult : null;

                    if (maxLayoutResult != null) {
                        // Both results must be attached; the conversion is
                        // minBounds.positionOf(maxBounds, offset), and transformOffsetOut makes
                        // the same call the other way round.
                        return minLayoutResult.positionOf(maxLayoutResult, offset);
                    }
                }
            }
        }
        return offset;
    }

    public final long transformOffsetOut(long offset) {
        TextLayoutResult minLayoutResult = this.minBounds;

        if (minLayoutResult != null) {
            minLayoutResult = minLayoutResult.isAttached() ? minLayoutResult : null;

            if (minLayoutResult != null) {
                TextLayoutResult maxLayoutResult = this.maxBounds;

                if (maxLayoutResult != null) {
                    maxLayoutResult = maxLayoutResult.isAttached() ? maxLayoutResult : null;

                    if (maxLayoutResult != null) {
                        return maxLayoutResult.positionOf(minLayoutResult, offset);
                    }
                }
            }
        }
        return offset;
    }
}
