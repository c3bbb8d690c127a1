/*
 * Presents the swatch grid of SeslColorSwatchView to accessibility services as 110 virtual items,
 * 11 columns by 10 rows, each with id 11 * row + column. n turns a point into an id, o lists every
 * id, v fills one item's bounds, name, actions and selected state, t puts the name on an event,
 * and s turns action 16 on an id into a color pick passed to the view's listener. Names come from
 * getDescription, which joins a hue-and-shade word from colorNames with the per-cell text in
 * swatchView.u and caches the result in swatchView.v. selectedColumn and selectedRow are shared
 * scratch state that n, s, v and getDescription each overwrite from the point or id they are
 * handling.
 */
package androidx.picker.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import com.samsung.android.almenex.R;

import java.util.ArrayList;

public final class ColorSwatchAccessibilityHelper extends u4.a_2 {
    /**
     * Indexed by column: entry 0 holds five gray names, and entries 1 to 10 each hold a light,
     * base and dark name for one hue.
     */
    public final String[][] colorNames;
    public final Rect rect;
    public int selectedColumn;
    public int selectedRow;
    public final SeslColorSwatchView swatchView;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Loads all 35 names once here from the Resources in swatchView.l; later lookups reuse these
     * strings without touching resources again.
     */
    public ColorSwatchAccessibilityHelper(SeslColorSwatchView seslColorSwatchView, View view) {
        super(view);
        this.swatchView = seslColorSwatchView;
        String[][] colorNameTable = new String[11][];
        String[] magentaNames = new String[3];
        String[] violetNames = new String[3];
        String[] blueNames = new String[3];
        String[] azureNames = new String[3];
        String[] cyanNames = new String[3];
        String[] springGreenNames = new String[3];
        String[] greenNames = new String[3];
        String[] yellowNames = new String[3];
        String[] orangeNames = new String[3];
        String[] redNames = new String[3];
        String[] grayNames = new String[5];
        Resources resources = seslColorSwatchView.l;
        grayNames[0] = resources.getString(R.string.sesl_color_picker_white);
        grayNames[1] = resources.getString(R.string.sesl_color_picker_light_gray);
        grayNames[2] = resources.getString(R.string.sesl_color_picker_gray);
        grayNames[3] = resources.getString(R.string.sesl_color_picker_dark_gray);
        grayNames[4] = resources.getString(R.string.sesl_color_picker_black);
        redNames[0] = resources.getString(R.string.sesl_color_picker_light_red);
        redNames[1] = resources.getString(R.string.sesl_color_picker_red);
        redNames[2] = resources.getString(R.string.sesl_color_picker_dark_red);
        orangeNames[0] = resources.getString(R.string.sesl_color_picker_light_orange);
        orangeNames[1] = resources.getString(R.string.sesl_color_picker_orange);
        orangeNames[2] = resources.getString(R.string.sesl_color_picker_dark_orange);
        yellowNames[0] = resources.getString(R.string.sesl_color_picker_light_yellow);
        yellowNames[1] = resources.getString(R.string.sesl_color_picker_yellow);
        yellowNames[2] = resources.getString(R.string.sesl_color_picker_dark_yellow);
        greenNames[0] = resources.getString(R.string.sesl_color_picker_light_green);
        greenNames[1] = resources.getString(R.string.sesl_color_picker_green);
        greenNames[2] = resources.getString(R.string.sesl_color_picker_dark_green);
        springGreenNames[0] = resources.getString(R.string.sesl_color_picker_light_spring_green);
        springGreenNames[1] = resources.getString(R.string.sesl_color_picker_spring_green);
        springGreenNames[2] = resources.getString(R.string.sesl_color_picker_dark_spring_green);
        cyanNames[0] = resources.getString(R.string.sesl_color_picker_light_cyan);
        cyanNames[1] = resources.getString(R.string.sesl_color_picker_cyan);
        cyanNames[2] = resources.getString(R.string.sesl_color_picker_dark_cyan);
        azureNames[0] = resources.getString(R.string.sesl_color_picker_light_azure);
        azureNames[1] = resources.getString(R.string.sesl_color_picker_azure);
        azureNames[2] = resources.getString(R.string.sesl_color_picker_dark_azure);
        blueNames[0] = resources.getString(R.string.sesl_color_picker_light_blue);
        blueNames[1] = resources.getString(R.string.sesl_color_picker_blue);
        blueNames[2] = resources.getString(R.string.sesl_color_picker_dark_blue);
        violetNames[0] = resources.getString(R.string.sesl_color_picker_light_violet);
        violetNames[1] = resources.getString(R.string.sesl_color_picker_violet);
        violetNames[2] = resources.getString(R.string.sesl_color_picker_dark_violet);
        magentaNames[0] = resources.getString(R.string.sesl_color_picker_light_magenta);
        magentaNames[1] = resources.getString(R.string.sesl_color_picker_magenta);
        magentaNames[2] = resources.getString(R.string.sesl_color_picker_dark_magenta);
        // The order of these assignments fixes which hue name each column gets, since
        // getDescription indexes colorNameTable by column number directly; reordering them renames
        // the columns.
        colorNameTable[0] = grayNames;
        colorNameTable[1] = redNames;
        colorNameTable[2] = orangeNames;
        colorNameTable[3] = yellowNames;
        colorNameTable[4] = greenNames;
        colorNameTable[5] = springGreenNames;
        colorNameTable[6] = cyanNames;
        colorNameTable[7] = azureNames;
        colorNameTable[8] = blueNames;
        colorNameTable[9] = violetNames;
        colorNameTable[10] = magentaNames;
        this.colorNames = colorNameTable;
        this.rect = new Rect();
    }

    // Maps a point to the id of the swatch cell under it (11 columns by 10 rows).
    @Override
    public final int n(float x, float y) {
        float cellWidth = this.swatchView.n;
        // Clamping pulls points on or past the right or bottom edge into the last cell and
        // negative points into the first, so the id always falls in 0..109. Example: with
        // cellWidth 10, x = 150 becomes 109 and gives column 10, not 11, because of the minus one;
        // x = -3 becomes 0.
        if (x >= 11.0f * cellWidth) {
            x = (cellWidth * 11.0f) - 1.0f;
        } else if (x < 0.0f) {
            x = 0.0f;
        }
        SeslColorSwatchView seslColorSwatchView = this.swatchView;
        float cellHeight = seslColorSwatchView.m;
        if (y >= cellHeight * 10.0f) {
            y = (10.0f * cellHeight) - 1.0f;
        } else if (y < 0.0f) {
            y = 0.0f;
        }
        // Truncation picks the cell: with cellWidth 10 and cellHeight 12, x = 25 and y = 37 give
        // column 2 and row 3, so the id is 11 * 3 + 2 = 35; s, v and getDescription undo this with
        // % 11 and / 11.
        this.selectedColumn = (int) (x / cellWidth);
        this.selectedRow = (int) (y / cellHeight);
        return (11 * this.selectedRow) + this.selectedColumn;
    }

    @Override
    public final void o(ArrayList arrayList) {
        // Reports ids 0 to 109, one per cell of the 11 by 10 grid, the same range n can return.
        for (int i = 0; i < 110; i++) {
            arrayList.add(Integer.valueOf(i));
        }
    }

    @Override
    public final boolean s(int virtualViewId, int action) {
        // Only action 16 is handled; any other action leaves the swatch alone and reports false.
        if (action == 16) {
            this.selectedColumn = virtualViewId % 11;
            this.selectedRow = virtualViewId / 11;
            SeslColorSwatchView seslColorSwatchView = this.swatchView;
            // The color table t is indexed [column][row], the reverse of the order in the id
            // formula.
            int color = seslColorSwatchView.t[this.selectedColumn][this.selectedRow];
            // With no listener set, no color is forwarded, but the call below still runs and the
            // action still reports true.
            h_2 listener = seslColorSwatchView.c;
            if (listener != null) {
                SeslColorPicker seslColorPicker = (SeslColorPicker) listener.a;
                int ignored = SeslColorPicker.C;
                seslColorPicker.k.x(color);
                seslColorPicker.c();
            }
            seslColorSwatchView.s.y(seslColorSwatchView.p, 1);
            return true;
        }
        return false;
    }

    @Override
    public final void t(int virtualViewId, AccessibilityEvent accessibilityEvent) {
        accessibilityEvent.setContentDescription(getDescription(virtualViewId));
    }

    @Override
    public final void v(int virtualViewId, q4.c node) {
        int column = virtualViewId % 11;
        this.selectedColumn = column;
        int row = virtualViewId / 11;
        this.selectedRow = row;
        SeslColorSwatchView seslColorSwatchView = this.swatchView;
        float cellWidth = seslColorSwatchView.n;
        float cellHeight = seslColorSwatchView.m;
        // Each edge is rounded to the nearest pixel with the same formula, so neighboring cells
        // share an edge with no gap or overlap. Example: cellWidth 10.4 and column 3 give left
        // (int) 31.7 = 31 and right (int) 42.1 = 42, and column 4 then starts at 42.
        this.rect.set((int) ((column * cellWidth) + 0.5f), (int) ((row * cellHeight) + 0.5f), (int) (((column + 1) * cellWidth) + 0.5f), (int) (((row + 1) * cellHeight) + 0.5f));
        node.n(getDescription(virtualViewId));
        node.f(this.rect);
        node.a(16);
        node.j(Button.class.getName());
        SeslColorSwatchView seslColorSwatchView2 = this.swatchView;
        int selectedId = seslColorSwatchView2.p;
        // swatchView.p holds the selected id, with -1 meaning none; only the node whose id equals
        // it gets action 4 and the three flags set to true, and every other node returns here.
        if (selectedId == -1 || virtualViewId != selectedId) {
            return;
        }
        node.a(4);
        node.k(true);
        node.h(true);
        node.i(true);
    }

    // Builds and caches the spoken name of a swatch cell.
    public final StringBuilder getDescription(int virtualViewId) {
        // The cache in swatchView.v at [column][row] is checked first, so each cell's text is
        // built at most once while that cache keeps it.
        this.selectedColumn = virtualViewId % 11;
        this.selectedRow = virtualViewId / 11;
        SeslColorSwatchView seslColorSwatchView = this.swatchView;
        StringBuilder[][] descriptions = seslColorSwatchView.v;
        StringBuilder cached = descriptions[this.selectedColumn][this.selectedRow];
        if (cached == null) {
            StringBuilder builder = new StringBuilder();
            int column = this.selectedColumn;
            String[][] names = this.colorNames;
            // Shade by row: in column 0, row 0 uses name 0, rows 1 to 2 name 1, rows 3 to 5 name
            // 2, rows 6 to 8 name 3 and row 9 name 4; other columns use name 0 for rows 0 to 2,
            // name 1 for rows 3 to 5 and name 2 for rows 6 to 9. Example: id 47 gives column 3 and
            // row 4, hence the base yellow name.
            if (column == 0) {
                // The gray column has five shades.
                int row = this.selectedRow;
                if (row == 0) {
                    builder.append(names[column][0]);
                } else if (row < 3) {
                    builder.append(names[column][1]);
                } else if (row < 6) {
                    builder.append(names[column][2]);
                } else if (row < 9) {
                    builder.append(names[column][3]);
                } else {
                    builder.append(names[column][4]);
                }
            } else {
                int row = this.selectedRow;
                if (row < 3) {
                    builder.append(names[column][0]);
                } else if (row < 6) {
                    builder.append(names[column][1]);
                } else {
                    builder.append(names[column][2]);
                }
            }
            // The finished text is the shade name, a comma and a space, then that cell's entry
            // from swatchView.u.
            StringBuilder appended = builder.append(", ");
            appended.append(seslColorSwatchView.u[this.selectedColumn][this.selectedRow]);
            StringBuilder[][] cache = seslColorSwatchView.v;
            int cachedColumn = this.selectedColumn;
            // descriptions and cache are the same array read from swatchView.v, so the return
            // below hands back the builder just stored; callers get the cached instance itself, so
            // appending to it changes what later calls return.
            cache[cachedColumn][this.selectedRow] = builder;
            return descriptions[cachedColumn][this.selectedRow];
        }
        return cached;
    }
}
