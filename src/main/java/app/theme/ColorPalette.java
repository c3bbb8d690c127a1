/*
 * Holds packed Compose colour values as static long fields, each computed once by ColorKt.Color
 * when the class loads, and then gives some of them names for the floating panel. The fields are
 * final but are set by a call rather than a constant, so other classes read them at run time and
 * do not get copies inlined when they compile. Static initialisers run from top to bottom, so
 * every field is set before any field or block below it runs.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Packed colour values are built once at class load. Color(long) takes the literals above
 * Integer.MAX_VALUE, and Color(int) takes those that fit in an int.
 */
public abstract class ColorPalette {
    /**
     * Color01, Color18 and Color33 are built from the same literal, so they hold equal colours;
     * changing one literal leaves the other two as they are.
     */
    public final static long Color01 = ColorKt.Color(4281891583L);
    public final static long Color02 = ColorKt.Color(4294375158L);
    public final static long Color03 = ColorKt.Color(4278255874L);
    public final static long Color04 = ColorKt.Color(4292552567L);
    public final static long Color05 = ColorKt.Color(4294046195L);
    /**
     * Color08, Color10, Color13, Color15, Color25, Color31 and Color32 use the same literal as
     * Color06, so all eight hold one colour.
     */
    public final static long Color06 = ColorKt.Color(4294967295L);
    public final static long Color07 = ColorKt.Color(4293870660L);
    public final static long Color08 = ColorKt.Color(4294967295L);
    public final static long Color09 = ColorKt.Color(4278190080L);
    public final static long Color10 = ColorKt.Color(4294967295L);
    public final static long Color11 = ColorKt.Color(4280624421L);
    public final static long Color12 = ColorKt.Color(4288256414L);
    public final static long Color13 = ColorKt.Color(4294967295L);
    public final static long Color14 = ColorKt.Color(4280599670L);
    public final static long Color15 = ColorKt.Color(4294967295L);
    public final static long Color16 = ColorKt.Color(4283979864L);
    public final static long Color17 = ColorKt.Color(4293190887L);
    public final static long Color18 = ColorKt.Color(4281891583L);
    public final static long Color19 = ColorKt.Color(4278716424L);
    public final static long Color20 = ColorKt.Color(4294210230L);
    public final static long Color21 = ColorKt.Color(4293675161L);

    static {
        ColorKt.Color(4281479730L);
    }

    public final static long Color22 = ColorKt.Color(4281479730L);
    public final static long Color23 = ColorKt.Color(4294472049L);
    public final static long Color24 = ColorKt.Color(4280163147L);
    public final static long Color25 = ColorKt.Color(4294967295L);
    public final static long Color26 = ColorKt.Color(4286781507L);
    public final static long Color27 = ColorKt.Color(4294638330L);
    public final static long Color28 = ColorKt.Color(4294638330L);
    public final static long Color29 = ColorKt.Color(4286520605L);
    /**
     * Color30 repeats Color14's literal, Color28 repeats Color27's and Color41 repeats Color37's,
     * so each pair holds equal values.
     */
    public final static long Color30 = ColorKt.Color(4280599670L);
    public final static long Color31 = ColorKt.Color(4294967295L);
    public final static long Color32 = ColorKt.Color(4294967295L);
    public final static long Color33 = ColorKt.Color(4281891583L);
    public final static long Color34 = ColorKt.Color(704643071);
    
    static {
        ColorKt.Color(1627389952);
        ColorKt.Color(692734538);
    }
    
    public final static long Color35 = ColorKt.Color(1107296255);
    
    public final static long Color36 = ColorKt.Color(1933195834);
    
    public final static long Color37 = ColorKt.Color(4294955580L);
    
    public final static long Color38 = ColorKt.Color(452984831);
    
    public final static long Color39 = ColorKt.Color(4279308561L);
    
    public final static long Color40 = ColorKt.Color(1644167167);
    
    public final static long Color41 = ColorKt.Color(4294955580L);
    
    public final static long Color42 = ColorKt.Color(3959422975L);
    
    static {
        ColorKt.Color(4294955580L);
        ColorKt.Color(1207959551);
    }

    /**
     * The floating panel's names for its colours: a translucent dark panel with a faint white
     * edge, and white labels at three strengths.
     */
    public final static long panelBackground = Color36;
    /**
     * Each alias copies a value by plain assignment, so it must stay below the field it copies;
     * moved above it, a qualified read would see that field still at 0.
     */
    public final static long panelBorder = Color38;
    public final static long surface = Color34;
    public final static long red = Color07;
    public final static long avatarBlue = Color01;
    public final static long white = Color06;
    /**
     * labelPrimary and white are equal, because Color10 and Color06 share a literal; to change the
     * labels alone, point this alias at another field instead of editing Color06.
     */
    public final static long labelPrimary = Color10;
    public final static long labelSecondary = Color42;
    public final static long labelTertiary = Color40;
}
