/*
 * Adapts CloseIconAnimator.WidgetPager to a two-argument Kotlin function, replaying the modifier,
 * pager state, item list, enabled flag, weight, selection and click handler. The constructor's
 * argument order differs from the field order, and invoke passes them in the order WidgetPager
 * takes.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListItemComposableCaller implements Function2 {
    public final q1.p_2 modifier;
    public final cf.d_2 items;
    public final float weight;
    public final boolean selected;
    public final Function0 onClick;
    public final WidgetPagerState state;
    public final boolean enabled;
    public final int flags;
    public final int extraFlags;

    public ListItemComposableCaller(q1.p_2 modifier, WidgetPagerState state, cf.d_2 items,
                                    boolean enabled, float weight, boolean selected,
                                    Function0 onClick, int flags, int extraFlags) {
        this.modifier = modifier;
        this.state = state;
        this.items = items;
        this.enabled = enabled;
        this.weight = weight;
        this.selected = selected;
        this.onClick = onClick;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // Only flags gets bit 0 set and passes through e1.b_2.t; extraFlags is forwarded unchanged
        // as the final argument.
        int newFlags = e1.b_2.t(this.flags | 1);
        CloseIconAnimator.WidgetPager(this.modifier, this.state, this.items, this.enabled, this.weight,
                this.selected, this.onClick, composer, newFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
