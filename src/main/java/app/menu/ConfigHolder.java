/*
 * Holds one optional callback and compares holders by the identity of that callback.
 */
package app.menu;

import kotlin.jvm.functions.Function1;

public final class ConfigHolder {

    public final Function1 onValueChange;

    public ConfigHolder(int i, Function1 function1) {
        // Bit 0 of i discards the passed callback, so i=1 leaves it null whatever was given.
        if ((i & 1) != 0) {
            function1 = null;
        }
        this.onValueChange = function1;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object || (object instanceof ConfigHolder && this.onValueChange == ((ConfigHolder)object).onValueChange))
            return true;
        return false;
    }

    @Override
    public final int hashCode() {
        Function1 function1 = this.onValueChange;
        // A null callback hashes to 0, and equal holders share one reference, so their hashes
        // match.
        int g = ((function1 != null) ? function1.hashCode() : 0) * 28629151;

        return g;
    }
}
