/*
 * Supplies a page index from a shared MenuSizeState on each call: mode 0 returns the selectedPage
 * value, and any other mode returns currentPage clamped to the page range.
 */
package app.rennetia;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class ScrollRangeSupplier implements Function0 {
    public final int mode;
    public final MenuSizeState pagerState;

    public ScrollRangeSupplier(MenuSizeState pagerState, int mode) {
        this.mode = mode;
        this.pagerState = pagerState;
    }

    @Override
    public Object invoke() {
        int i = this.mode;
        switch(i) {
            case 0:
                return ((Number) this.pagerState.selectedPage.getValue()).intValue();
            default:
                MenuSizeState state = this.pagerState;
                int offset = state.currentPage.getIntValue();
                int clamped;
                // Keep the current page inside the valid page range.
                if(state.getPageCount() > 0) {
                    // With 5 pages, a current page of 7 yields 4 and a current page of -1 yields
                    // 0.
                    clamped = RangesKt.coerceIn(offset, 0, state.getPageCount() - 1);
                } else {
                    // With no pages the range would be 0 to -1, which coerceIn rejects by
                    // throwing, so 0 is returned directly.
                    clamped = 0;
                }

                return clamped;
        }
    }
}
