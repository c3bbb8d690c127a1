/*
 * Returns -1.0F when built with reversed true and 1.0F otherwise, boxed as a Float.
 */
package app.rennetia;

import kotlin.jvm.functions.Function0;

public final class DirectionSign implements Function0 {
    public final boolean reversed;

    public DirectionSign(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public Object invoke() {
        return this.reversed ? -1.0F : 1.0F;
    }
}
