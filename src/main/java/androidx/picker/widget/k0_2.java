/*
 * Callback receiving a number picker and two int values from it.
 */
package androidx.picker.widget;

public interface k0_2 {
    void b(SeslNumberPicker numberPicker, int i, int i2);
}
