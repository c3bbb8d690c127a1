/*
 * Draws the row of weekday labels above the month grid. The constructor picks normal, Sunday and
 * Saturday text colors, plus a letter string from the picker that marks which weekdays take which
 * color. Each draw turns those letters into a per-weekday color table. It then writes the picker's
 * formatted weekday names, starting from the picker's week start, centred in equal columns across
 * the picker's label width.
 */
package androidx.picker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.samsung.android.almenex.R;

import java.util.Calendar;

import color.ColorHelper;
import resources.ResourceHelper;
import util.BlurViewHelper;

public final class WeekLabelView extends View {

    public final int normalColor;
    public final int saturdayColor;
    public final int sundayColor;
    public final int[] dayColors;
    public final Paint paint;
    public final SeslDatePicker picker;

    public final String weekDayLetters;
    public final Calendar calendar;

    public WeekLabelView(SeslDatePicker date, Context context, TypedArray typedArray) {
        super(context);
        this.dayColors = new int[7];
        this.calendar = Calendar.getInstance();
        this.picker = date;
        Resources res = context.getResources();
        int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.sesl_date_picker_month_day_label_text_size);
        // Styled attributes 6 and 10 override the normal and Sunday colors, while the Saturday
        // color comes only from resources.
        this.normalColor = typedArray.getColor(6, res.getColor(R.color.sesl_date_picker_normal_text_color_light));

        this.sundayColor = typedArray.getColor(10, res.getColor(R.color.sesl_date_picker_sunday_text_color_light));
        ThreadLocal cachedValue = ResourceHelper.cachedValue;
        this.saturdayColor = res.getColor(R.color.sesl_date_picker_saturday_week_text_color_light, null);
        String weekDayLetters;
        if (date.dayOfWeekColors != null) {
            weekDayLetters = date.dayOfWeekColors;
        } else {
            weekDayLetters = BlurViewHelper.getDefaultDayOfWeekColors();
        }
        this.weekDayLetters = weekDayLetters;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.normalColor);
        this.paint.setTextSize(dimensionPixelSize);
        this.paint.setTypeface(Typeface.create(Typeface.create("sec", Typeface.NORMAL), 400, false));
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setFakeBoldText(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = this.picker.weekLabelPaddingLeft;
        int i = this.picker.daysInWeek;
        // With no days per week nothing is drawn, which also avoids dividing by zero below.
        if (i != 0) {
            int textYPos = (this.picker.weekLabelHeight * 2) / 3;
            // This is half a column width: labels sit at odd multiples of it, the centres of the
            // columns, and the baseline sits at two thirds of the label height.
            int thirdWidth = this.picker.weekLabelWidth / (i * 2);
            int i1;
            for (int i2 = 0; i2 < this.picker.daysInWeek; i2++) {
                // 'B' selects the Saturday color, 'R' the Sunday color
                char c = this.weekDayLetters.charAt(i2);
                if (c == 'B') {
                    i1 = ColorHelper.withAlpha(this.saturdayColor, 255);
                } else if (c != 'R') {
                    i1 = ColorHelper.withAlpha(this.normalColor, 204);
                } else {
                    i1 = ColorHelper.withAlpha(this.sundayColor, 255);
                }
                // Letter i2 is stored at (2 + i2) mod daysInWeek, so the table is indexed the same
                // way as dayOfWeek below. For example, with 7 days, letter 0 fills slot 2 and
                // letter 6 fills slot 1.
                this.dayColors[(2 + i2) % this.picker.daysInWeek] = i1;
            }
            for (int x = 0; x < this.picker.daysInWeek; x++) {
                int dayOfWeek = (this.picker.weekStart + x) % this.picker.daysInWeek;
                this.calendar.set(7, dayOfWeek);
                String day = this.picker.dayFormatter.format(this.calendar.getTime()).toUpperCase();
                if (this.picker.isRtl) {
                    // Right-to-left layouts mirror the column. For example, with 7 days the first
                    // label takes column 6, centred at 13 half widths.
                    i1 = ((this.picker.daysInWeek - x - 1) * 2) + 1;
                } else {
                    i1 = (x * 2) + 1;
                }
                this.paint.setColor(this.dayColors[dayOfWeek]);
                canvas.drawText(day, (thirdWidth * i1) + paddingLeft, textYPos, this.paint);
            }
        }
    }
}
