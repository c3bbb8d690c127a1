package app.cache.pages;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Resolves the span size for a position:
 *    - the layout manager reports fewer than spanCount → span = spanCount.
 *    - otherwise → span 1.
 */
public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    /**
     * The item count is compared against spanCount: a value below it makes every item fill the
     * whole row, otherwise each item takes one span.
     */
    public final GridLayoutManager layoutManager;

    public final int spanCount;

    public GridSpanSizeLookup(GridLayoutManager layoutManager, int spanCount) {
        this.layoutManager = layoutManager;
        this.spanCount = spanCount;
    }

    /**
     * adapterPosition is never read, so all positions get the same width.
     */
    @Override
    public final int getSpanSize(int adapterPosition) {
        return (layoutManager.getItemCount() < spanCount)
                ? spanCount
                : 1;
    }
}
