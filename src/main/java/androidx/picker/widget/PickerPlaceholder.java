/*
 * Declares an empty final class with no members or behavior.
 */
package androidx.picker.widget;

public final class PickerPlaceholder {
}
