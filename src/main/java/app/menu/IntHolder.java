/*
 * A mutable box for one Integer, null until a caller sets it.
 */
package app.menu;

public final class IntHolder {

    public Integer value;
}
