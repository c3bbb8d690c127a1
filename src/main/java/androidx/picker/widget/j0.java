/*
 * Empty marker interface with no methods; it declares no behaviour itself.
 */
package androidx.picker.widget;

public interface j0 {
}
