/*
 * Wraps one object in a final field set once at construction.
 */
package app.util3;

public final class Holder {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
