/*
 * Holds one shared JalroNexWrapper around Kotlin's Unit, which ConfigFactory uses as a map key.
 */
package app.state2;

import app.tray.JalroNexWrapper;

import kotlin.Unit;

public abstract class UnitDefaults {
    public static final JalroNexWrapper UNIT_KEY = new JalroNexWrapper(Unit.INSTANCE);
}
