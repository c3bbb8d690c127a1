package app.theme;

import app.matrix.ColorUtils;

/**
 * Packed colour values are built once at class load. fromArgbLong takes the literals above
 * Integer.MAX_VALUE, and fromArgbInt takes those that fit in an int.
 */
public abstract class ColorPalette {
    public final static long Color01 = ColorUtils.fromArgbLong(4281891583L);
    public final static long Color02 = ColorUtils.fromArgbLong(4294375158L);
    public final static long Color03 = ColorUtils.fromArgbLong(4278255874L);
    public final static long Color04 = ColorUtils.fromArgbLong(4292552567L);
    public final static long Color05 = ColorUtils.fromArgbLong(4294046195L);
    public final static long Color06 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color07 = ColorUtils.fromArgbLong(4293870660L);
    public final static long Color08 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color09 = ColorUtils.fromArgbLong(4278190080L);
    public final static long Color10 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color11 = ColorUtils.fromArgbLong(4280624421L);
    public final static long Color12 = ColorUtils.fromArgbLong(4288256414L);
    public final static long Color13 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color14 = ColorUtils.fromArgbLong(4280599670L);
    public final static long Color15 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color16 = ColorUtils.fromArgbLong(4283979864L);
    public final static long Color17 = ColorUtils.fromArgbLong(4293190887L);
    /**
     * Several fields repeat the same literal, such as Color01, Color18 and Color33, or Color14 and
     * Color30. Each is a separate field, so editing one leaves the others unchanged.
     */
    public final static long Color18 = ColorUtils.fromArgbLong(4281891583L);
    public final static long Color19 = ColorUtils.fromArgbLong(4278716424L);
    public final static long Color20 = ColorUtils.fromArgbLong(4294210230L);
    public final static long Color21 = ColorUtils.fromArgbLong(4293675161L);

    static {
        ColorUtils.fromArgbLong(4281479730L);
    }

    public final static long Color22 = ColorUtils.fromArgbLong(4281479730L);
    public final static long Color23 = ColorUtils.fromArgbLong(4294472049L);
    public final static long Color24 = ColorUtils.fromArgbLong(4280163147L);
    public final static long Color25 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color26 = ColorUtils.fromArgbLong(4286781507L);
    public final static long Color27 = ColorUtils.fromArgbLong(4294638330L);
    /**
     * Color27 and Color28 are equal too, as are Color37 and Color41 further down.
     */
    public final static long Color28 = ColorUtils.fromArgbLong(4294638330L);
    public final static long Color29 = ColorUtils.fromArgbLong(4286520605L);
    public final static long Color30 = ColorUtils.fromArgbLong(4280599670L);
    public final static long Color31 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color32 = ColorUtils.fromArgbLong(4294967295L);
    public final static long Color33 = ColorUtils.fromArgbLong(4281891583L);
    public final static long Color34 = ColorUtils.fromArgbInt(704643071);
    
    static {
        ColorUtils.fromArgbInt(1627389952);
        ColorUtils.fromArgbInt(692734538);
    }
    
    public final static long Color35 = ColorUtils.fromArgbInt(1107296255);
    
    public final static long Color36 = ColorUtils.fromArgbInt(1933195834);
    
    public final static long Color37 = ColorUtils.fromArgbLong(4294955580L);
    
    public final static long Color38 = ColorUtils.fromArgbInt(452984831);
    
    public final static long Color39 = ColorUtils.fromArgbLong(4279308561L);
    
    public final static long Color40 = ColorUtils.fromArgbInt(1644167167);
    
    public final static long Color41 = ColorUtils.fromArgbLong(4294955580L);
    
    public final static long Color42 = ColorUtils.fromArgbLong(3959422975L);
    
    static {
        ColorUtils.fromArgbLong(4294955580L);
        ColorUtils.fromArgbInt(1207959551);
    }
}
