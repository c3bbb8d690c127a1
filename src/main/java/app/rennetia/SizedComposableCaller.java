/*
 * Adapts CloseIconAnimator.IndexedWidgetPreview to a two-argument Kotlin function, replaying the
 * modifier, WidgetConfig, weight, selection, index and a Triple of sizes.
 */
package app.rennetia;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.model.WidgetConfig;

public final class SizedComposableCaller implements Function2 {
    public final q1.p_2 modifier;
    public final WidgetConfig item;
    public final Triple sizes;
    public final boolean selected;
    /**
     * A boxed Integer, so it may be null; it is forwarded without unboxing.
     */
    public final Integer index;
    public final float weight;
    public final int flags;
    public final int extraFlags;

    public SizedComposableCaller(q1.p_2 modifier, WidgetConfig item, float weight,
                                 boolean selected, Integer index, Triple sizes,
                                 int flags, int extraFlags) {
        this.modifier = modifier;
        this.item = item;
        this.weight = weight;
        this.selected = selected;
        this.index = index;
        this.sizes = sizes;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // flags gains bit 0 before e1.b_2.t, so 2 becomes 3; extraFlags passes through unchanged.
        int newFlags = e1.b_2.t(this.flags | 1);
        CloseIconAnimator.IndexedWidgetPreview(this.modifier, this.item, this.weight, this.selected,
                this.index, this.sizes, composer, newFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
