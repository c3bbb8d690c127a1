/*
 * Holds three shared JalroNexWrapper constants, around the integer 4, FlowSupplier.DEFAULT and
 * Boolean.TRUE, created once when the class is initialized.
 */
package app.state2;

import app.registry.FlowSupplier;
import app.tray.JalroNexWrapper;

public abstract class Defaults {
    public static final JalroNexWrapper DEFAULT_EMPTY;
    public static final JalroNexWrapper DEFAULT_TRUE;
    public static final JalroNexWrapper DEFAULT_INT;

    static {
        Integer value = 4;
        DEFAULT_INT = new JalroNexWrapper(value);
        DEFAULT_EMPTY = new JalroNexWrapper(FlowSupplier.DEFAULT);
        DEFAULT_TRUE = new JalroNexWrapper(Boolean.TRUE);
    }
}
