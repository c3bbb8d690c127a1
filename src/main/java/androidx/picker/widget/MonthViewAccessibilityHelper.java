/*
 * Exposes each cell of a month grid as an accessibility virtual view so screen readers can focus,
 * read and click days. Virtual view ids are grid cells 1 to 42, equal to the month view's day
 * offset plus the day of month. Days of zero or less, or past the month length, stand for cells of
 * the adjacent months. Days outside the month view's min or max bounds get no view. In week
 * selection mode each row collapses into one view, identified by its last cell, and focus changes
 * are written straight into the month view's fields.
 */
package androidx.picker.widget;

import android.graphics.Rect;
import android.text.format.DateUtils;
import android.view.accessibility.AccessibilityEvent;

import com.samsung.android.almenex.R;

import java.util.ArrayList;
import java.util.Calendar;

import accessibility.AccessibilityNodeInfoCompat;
import customview.VirtualViewHelper;

public final class MonthViewAccessibilityHelper extends VirtualViewHelper {
    public final Rect tempRect;
    public final Calendar tempCalendar;
    public final MonthView monthView;

    public MonthViewAccessibilityHelper(MonthView monthView, MonthView host) {
        super(host);
        this.tempRect = new Rect();
        this.tempCalendar = Calendar.getInstance();
        this.monthView = monthView;
    }

    @Override
    public int getVirtualViewAt(float f, float f2) {
        int calcDay = this.monthView.getDayFromLocation(f, f2);
        if ((this.monthView.hasMinDay && calcDay < this.monthView.minDay) || (this.monthView.hasMaxDay && calcDay > this.monthView.maxDay)) {
            return Integer.MIN_VALUE;
        }
        // For example, offset 2 and day 3 give cell 5. In week mode, 5 + 6 = 11, minus 11 % 7 = 4,
        // gives 7.
        int b = this.monthView.findDayOffset() + calcDay;
        if (this.monthView.selectionMode == 3) {
            // In week mode, round up to the last cell of the row
            b += 6;
            b -= b % 7;
        }
        return b;
    }

    @Override
    public void getVisibleVirtualViews(ArrayList list) {
        int b = this.monthView.findDayOffset();
        // Six rows of seven cells are scanned. Week mode keeps only multiples of 7, which are the
        // row ids getVirtualViewAt returns.
        for (int i = 1; i <= 42; i++) {
            int i2 = i - b;
            if ((this.monthView.selectionMode != 3 || i % 7 == 0) && ((!this.monthView.hasMinDay || i2 >= this.monthView.minDay) && (!this.monthView.hasMaxDay || i2 <= this.monthView.maxDay))) {
                list.add(Integer.valueOf(i));
            }
        }
    }

    @Override
    public boolean performAction(int i, int i2) {
        // Only click (16) is handled. Days outside the bounds still report the click as consumed,
        // without doing anything.
        if (i2 != 16) {
            return false;
        }
        int b = this.monthView.findDayOffset();
        i -= b;
        if ((this.monthView.hasMinDay && i < this.monthView.minDay) || (this.monthView.hasMaxDay && i > this.monthView.maxDay)) {
            return true;
        }
        MonthView monthView;
        int i3;
        int i4;
        int i5;
        boolean isPrevMonth;
        if (i > 0) {
            b = this.monthView.daysInMonth;
            // Trailing cells belong to the next month. For example, day 33 of a 31-day January
            // becomes February 2, by adding 2 days to January 31.
            if (i > b) {
                Calendar instance = Calendar.getInstance();
                instance.clear();
                monthView = this.monthView;
                instance.set(monthView.year, monthView.month, monthView.daysInMonth);
                instance.add(5, i - this.monthView.daysInMonth);
                monthView = this.monthView;
                i3 = instance.get(1);
                i4 = instance.get(2);
                i5 = instance.get(5);
                isPrevMonth = false;
            } else {
                monthView = this.monthView;
                int year = monthView.year;
                int month = monthView.month;
                // An in-month day plays the click sound, tells the listener, and announces a click
                // event (type 1) for its cell.
                if (monthView.onDayClickListener != null) {
                    monthView.playSoundEffect(0);
                    monthView.onDayClickListener.onDayClick(monthView, year, month, i);
                }
                monthView.touchHelper.sendVirtualViewEvent(monthView.findDayOffset() + i, 1);

                return true;
            }
        } else {
            // Leading cells belong to the previous month. For example, day 0 adds -1 to the 1st,
            // giving the last day of the previous month.
            Calendar instance2 = Calendar.getInstance();
            instance2.clear();
            MonthView monthView2 = this.monthView;
            instance2.set(monthView2.year, monthView2.month, 1);
            instance2.add(5, i - 1);
            monthView = this.monthView;
            i3 = instance2.get(1);
            i4 = instance2.get(2);
            i5 = instance2.get(5);
            isPrevMonth = true;
        }
        monthView.selectAdjacentMonthDay(i3, i4, i5, isPrevMonth);

        return true;
    }

    @Override
    public void onPopulateEventForVirtualView(int i, AccessibilityEvent accessibilityEvent) {
        int selection = i - this.monthView.findDayOffset();
        // Accessibility focus gained (32768) or cleared (65536) is recorded on the month view.
        if (accessibilityEvent.getEventType() == 32768) {
            this.monthView.accessibilityFocusedDay = selection;
            this.monthView.accessibilityFocusCleared = false;
        }
        if (accessibilityEvent.getEventType() == 65536) {
            this.monthView.accessibilityFocusedDay = -1;
            this.monthView.accessibilityFocusCleared = true;
        }
        if (this.monthView.selectionMode == 3) {
            // Gives the day's position within its displayed row, from 1 to 7. For example,
            // dayOfWeekStart 4 and weekStart 1 give (3 + 4) % 7 = 0 for day 4, read as 7, so the
            // week spans days -2 to 4.
            int dayInWeek = (this.monthView.dayOfWeekStart - (this.monthView.weekStart - 1) - 1 + selection) % 7;
            if (dayInWeek == 0) {
                dayInWeek = 7;
            }
            // Days outside the month are passed on as they are, and the lenient Calendar in
            // getDayDescription rolls them into the adjacent month.
            Object[] weekRange = {getDayDescription(selection - dayInWeek + 1), getDayDescription(7 - dayInWeek + selection)};
            accessibilityEvent.setContentDescription(String.format(this.monthView.getResources()
                    .getString(R.string.sesl_date_picker_week_select_content_description), weekRange));
            return;
        }
        accessibilityEvent.setContentDescription(getDayDescription(selection));
    }

    @Override
    public void onPopulateNodeForVirtualView(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        int day = i - this.monthView.findDayOffset();
        int left = this.monthView.leftPadding;
        int offsetY = (int) (this.monthView.context.getResources().getDisplayMetrics().density * -1.0f);
        int rowHeight = this.monthView.rowHeight;
        int cellWidth = this.monthView.viewWidth / 7;
        // The cell index is the id minus one, so id 10 gives row 1, column 2. Rows are lifted by
        // one density-independent pixel, and week mode spans the whole row width.
        int cellIndex = this.monthView.findDayOffset() + (day - 1);
        int row = cellIndex / 7;
        int column = cellIndex % 7;
        int top = (row * rowHeight) + offsetY;
        if (this.monthView.selectionMode == 3) {
            this.tempRect.set(0, top, this.monthView.viewWidth, rowHeight + top);
        } else {
            left += column * cellWidth;
            this.tempRect.set(left, top, left + cellWidth, rowHeight + top);
        }
        if (this.monthView.selectionMode == 3) {
            int dayInWeek = (this.monthView.dayOfWeekStart - (this.monthView.weekStart - 1) - 1 + day) % 7;
            if (dayInWeek == 0) {
                dayInWeek = 7;
            }
            Object[] weekRange = {getDayDescription(day - dayInWeek + 1), getDayDescription(7 - dayInWeek + day)};
            accessibilityNodeInfoCompat.setContentDescription(String.format(this.monthView.getResources()
                    .getString(R.string.sesl_date_picker_week_select_content_description), weekRange));
        } else {
            accessibilityNodeInfoCompat.setContentDescription(getDayDescription(day));
        }

        accessibilityNodeInfoCompat.setBoundsInParent(this.tempRect);
        // Every day can be clicked. The selected day, if any (-1 means none), also gets select (4)
        // and a checked state.
        accessibilityNodeInfoCompat.addAction(16);
        int selectedDay = this.monthView.selectedDay;
        if (selectedDay != -1 && day == selectedDay) {
            accessibilityNodeInfoCompat.addAction(4);
            accessibilityNodeInfoCompat.setSelected(true);
            accessibilityNodeInfoCompat.setCheckable(true);
            accessibilityNodeInfoCompat.setChecked(true);
        }
    }

    /**
     * Formats a day of the displayed month with weekday, date and year (flags 22). The shared
     * calendar is reused on each call, and days outside 1 to the month length roll over into
     * adjacent months.
     */
    public String getDayDescription(int i) {
        MonthView monthView = this.monthView;
        this.tempCalendar.set(monthView.year, monthView.month, i);

        return DateUtils.formatDateTime(this.monthView.context, this.tempCalendar.getTimeInMillis(), 22);
    }
}
