package app.theme;

import app.compose.surface.Typography;

import font.FontWeight;

import text.TextStyle;

import app.mapping.PickerBasicUtils;

/**
 * Fifteen text styles are passed to Typography by position, so moving an entry changes the slot it
 * fills.
 */
public abstract class TypographyDefaults {
    /**
     * Integer sizes are packed with packIntToLong and fractional ones with packDoubleToLong. For
     * example, the first style passes 48, 0.25 and 52. Entries that pass 0L in place of a packed
     * value also end with a different last int than the rest, so keep each entry's arguments
     * together when editing.
     */
    public final static Typography typography = new Typography(
        new TextStyle(0L, PickerBasicUtils.packIntToLong(48), FontWeight.Heavy, null, PickerBasicUtils.packDoubleToLong(0.25d), 0, PickerBasicUtils.packIntToLong(52), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(45), FontWeight.Regular, null, PickerBasicUtils.packIntToLong(0), 0, PickerBasicUtils.packIntToLong(52), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(36), FontWeight.Regular, null, PickerBasicUtils.packIntToLong(0), 0, PickerBasicUtils.packIntToLong(44), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(32), FontWeight.DemiBold, null, PickerBasicUtils.packIntToLong(0), 0, PickerBasicUtils.packIntToLong(40), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(28), FontWeight.DemiBold, null, PickerBasicUtils.packIntToLong(0), 0, PickerBasicUtils.packIntToLong(36), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(24), FontWeight.DemiBold, null, PickerBasicUtils.packIntToLong(0), 0, PickerBasicUtils.packIntToLong(32), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(21), FontWeight.Heavy, null, PickerBasicUtils.packIntToLong(0), 0, 0L, 16777081),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(16), FontWeight.SemiBold, null, PickerBasicUtils.packDoubleToLong(0.15d), 0, PickerBasicUtils.packIntToLong(24), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(15), FontWeight.Black, null, 0L, 0, 0L, 16777209),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(16), FontWeight.Regular, null, PickerBasicUtils.packDoubleToLong(0.15d), 0, PickerBasicUtils.packIntToLong(24), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(14), FontWeight.Regular, null, PickerBasicUtils.packDoubleToLong(0.25d), 0, PickerBasicUtils.packIntToLong(20), 16646009),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(12), FontWeight.Regular, null, 0L, 0, 0L, 16777209),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(17), FontWeight.SemiBold, null, 0L, 0, 0L, 16777209),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(15), FontWeight.Medium, null, 0L, 0, 0L, 16777209),
        new TextStyle(0L, PickerBasicUtils.packIntToLong(12), FontWeight.SemiBold, null, 0L, 0, 0L, 16777209));
}
