/*
 * Keeps the date picker in step with its month pager. On page selection it turns the page index
 * into a year and month, moves the picker's current date there while keeping the selected day of
 * month where it fits, posts two handler messages, and leaves only the shown month view important
 * for accessibility.
 */
package androidx.picker.widget;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.Calendar;

import pager.OnPageChangeListener;

public final class DatePickerPageListener implements OnPageChangeListener {
    public final SeslDatePicker picker;

    public DatePickerPageListener(SeslDatePicker seslDatePicker) {
        this.picker = seslDatePicker;
    }

    @Override
    public void onPageScrolled(float f, int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        SeslDatePicker seslDatePicker = this.picker;
        Handler handle = seslDatePicker.handler;
        Calendar currentDate = seslDatePicker.currentDate;
        boolean z = false;
        if (seslDatePicker.isRtl) {
            seslDatePicker.rtlPageFlag = false;
        }
        seslDatePicker.currentPosition = i;
        // Pages count months from the minimum month. For example, minMonth 10 and page 3 give
        // position 13, which is year minYear + 1 and month 1 (February).
        int listPosition = i + seslDatePicker.getMinMonth();
        int minYear = (listPosition / 12) + this.picker.getMinYear();
        int day = listPosition % 12;
        int selectedDay = this.picker.selectedDate.get(5);
        if (minYear != currentDate.get(1)) {
            z = true;
        }
        currentDate.set(1, minYear);
        currentDate.set(2, day);
        // Day 1 is set before asking for the month length so that a leftover day such as 31 can't
        // roll the lenient date into the next month. A selected 31 in a 28-day February is then
        // clamped to 28.
        currentDate.set(5, 1);
        if (selectedDay > currentDate.getActualMaximum(5)) {
            selectedDay = currentDate.getActualMaximum(5);
        }
        currentDate.set(5, selectedDay);
        // Message 1000 carries whether the year changed, and message 1001 follows with no payload.
        Message msg = handle.obtainMessage();
        msg.what = ((1000));
        msg.obj = (z);
        handle.sendMessage(msg);
        Message msg2 = handle.obtainMessage();
        msg2.what = ((1001));
        handle.sendMessage(msg2);
        SparseArray<MonthView> views = seslDatePicker.pagerAdapter.monthViews;
        // The shown month becomes important for accessibility (1), and its neighbours, where they
        // exist, are excluded (2).
        if (views.get(i) != null) {
            views.get(i).resetAccessibility();
            views.get(i).setImportantForAccessibility(((1)));
        }
        if (i != 0 && views.get(i - 1) != null) {
            views.get(i - 1).resetAccessibility();
            views.get(i - 1).setImportantForAccessibility(((2)));
        }
        if (i != seslDatePicker.pageCount - 1) {
            int i5 = i + 1;
            if (views.get(i5) != null) {
                views.get(i5).resetAccessibility();
                views.get(i5).setImportantForAccessibility(((2)));
            }
        }
    }
}
