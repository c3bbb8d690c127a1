/*
 * A mutable record of a value with its font resolver, density, direction, style and timestamp;
 * fields start null or 0.
 */
package app.menu;

import font.FontSource;
import unit.Density;
import unit.LayoutDirection;
import text.TextStyle;

public final class ResultData {

    public Object value;
    public FontSource fontFamilyResolver;
    public Density density;
    public LayoutDirection layoutDirection;
    public TextStyle textStyle;
    public long timestamp;

    public ResultData() {}
}
