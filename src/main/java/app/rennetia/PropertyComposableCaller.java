/*
 * Adapts PickerComposables.ColorSelector to a two-argument Kotlin function, replaying the
 * modifier, the two long colour values, shape, elevation, and the start and end callbacks captured
 * at construction.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PropertyComposableCaller implements Function2 {
    public final long color;
    public final Function1 onStart;
    public final long background;
    public final Function1 onEnd;
    public final m0.q0_2 shape;
    public final float elevation;
    public final q1.p_2 modifier;
    public final int flags;
    public final int extraFlags;

    public PropertyComposableCaller(q1.p_2 modifier, long color, long background,
                                    m0.q0_2 shape, float elevation, Function1 onStart,
                                    Function1 onEnd, int flags, int extraFlags) {
        this.modifier = modifier;
        this.color = color;
        this.background = background;
        this.shape = shape;
        this.elevation = elevation;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // Bit 0 is set on flags before e1.b_2.t, so 8 becomes 9; extraFlags reaches ColorSelector
        // unchanged.
        int newFlags = e1.b_2.t(this.flags | 1);
        PickerComposables.ColorSelector(this.modifier, this.color, this.background, this.shape,
                this.elevation, this.onStart, this.onEnd, composer, newFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
