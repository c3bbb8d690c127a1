/*
 * Pager adapter that reports one page per month between the picker's bounds and holds the month
 * views by page position.
 */
package androidx.picker.widget;

import android.util.SparseArray;

import java.util.Calendar;

import pager.PagerAdapter;

public final class MonthPagerAdapter extends PagerAdapter {
    public final SeslDatePicker picker;
    public final SparseArray monthViews;
    public Calendar minDate;
    public Calendar maxDate;

    public MonthPagerAdapter(SeslDatePicker seslDatePicker) {
        this.monthViews = new SparseArray();
        this.minDate = null;
        this.maxDate = null;
        this.picker = seslDatePicker;
    }

    /**
     * For example, November 2020 (month 10) to February 2022 (month 1) gives 2 * 12 + (1 - 10 + 1)
     * = 16 pages.
     */
    @Override
    public int getCount() {
        SeslDatePicker picker = this.picker;
        // Number of months between the min and max dates, also stored in the picker
        return picker.pageCount = (picker.getMaxYear() - picker.getMinYear()) * 12
                + (picker.getMaxMonth() - picker.getMinMonth() + 1);
    }
}
