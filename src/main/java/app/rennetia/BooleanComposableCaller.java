/*
 * Adapts CloseIconAnimator.CheckedToggle to a two-argument Kotlin function. invoke casts the first
 * argument to e1.q_2 and forwards the stored flag, callback, modifier and visibility.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BooleanComposableCaller implements Function2 {
    public final q1.p_2 modifier;
    public final boolean isVisible;
    public final boolean flag;
    public final Function1 callback;

    public BooleanComposableCaller(boolean flag, Function1 callback, q1.p_2 modifier,
                                   boolean isVisible, int unused) {
        this.flag = flag;
        this.callback = callback;
        this.modifier = modifier;
        this.isVisible = isVisible;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // The flags passed on are always e1.b_2.t(1), whatever p2 holds, so nothing from the
        // caller's flags reaches CheckedToggle.
        int newFlags = e1.b_2.t(1);
        CloseIconAnimator.CheckedToggle(this.flag, this.callback, this.modifier, this.isVisible, composer,
                newFlags);
        return Unit.INSTANCE;
    }
}
