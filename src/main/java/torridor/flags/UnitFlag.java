/*
 * One shared instance, DefaultUnit, built with 26; it extends FontProviderLoader directly.
 */
package torridor.flags;

import id.FontProviderLoader;

public final class UnitFlag extends FontProviderLoader {

    public static final UnitFlag DefaultUnit = new UnitFlag(26);

    public UnitFlag(int i) {
        super(i);
    }
}
