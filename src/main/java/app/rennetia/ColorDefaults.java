/*
 * Shared easing curves, content padding and spacing sizes. DefaultTint and DefaultBackground refer
 * to the same CubicEasing objects as LightTint and DarkTint, and MediumSpacing takes
 * LargeSpacing's value of 24.
 */
package app.rennetia;

import app.util.CubicEasing;

import app.layout.PaddingValues;

public abstract class ColorDefaults {
    public static final CubicEasing LightTint = new CubicEasing(0.22f, 0.22f, 0.0f, 1.0f);
    /**
     * With control points (0,0) and (1,1) the curve is a straight line, so DarkTint eases
     * linearly.
     */
    public static final CubicEasing DarkTint = new CubicEasing(0.0f, 0.0f, 1.0f, 1.0f);

    public static final CubicEasing DefaultTint = LightTint;
    public static final CubicEasing DefaultBackground = DarkTint;
    public static final PaddingValues DefaultContentPadding = new PaddingValues(10, 6, 10, 6);
    public static final float SmallSpacing = 6;
    public static final float LargeSpacing = 24;
    public static final float MediumSpacing = LargeSpacing;
    public static final float TouchTargetSize = 44;
}
