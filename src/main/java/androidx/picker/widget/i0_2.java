/*
 * Single-method callback that passes one boolean flag to its implementer.
 */
package androidx.picker.widget;

public interface i0_2 {
    void a(boolean mode);
}
