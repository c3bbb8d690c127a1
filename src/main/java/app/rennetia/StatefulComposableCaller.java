/*
 * Adapts CloseIconAnimator.StyledButton to a two-argument Kotlin function. It replays the
 * modifier, click handler, enabled flag, text style, colour, a k0.i_2, a q1.f_2, shape, border and
 * content captured at construction. It carries three flag words, each handled differently before
 * the call.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class StatefulComposableCaller implements Function2 {
    public final q1.p_2 modifier;
    public final long color;
    public final Function3 content;
    public final k0.i_2 state;
    public final Function0 onClick;
    public final m0.g_2 shape;
    public final x1.h0_2 textStyle;
    public final q1.f_2 item;
    public final m0.p0_2 border;
    public final int flags;
    public final int extraFlags;
    public final int lastFlags;
    public final boolean enabled;

    public StatefulComposableCaller(q1.p_2 modifier, Function0 onClick, boolean enabled,
                                    x1.h0_2 textStyle, long color, k0.i_2 state,
                                    q1.f_2 item, m0.g_2 shape, m0.p0_2 border,
                                    Function3 content, int flags, int extraFlags, int lastFlags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.color = color;
        this.state = state;
        this.item = item;
        this.shape = shape;
        this.border = border;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
        this.lastFlags = lastFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // flags is ORed with 1 and passed through e1.b_2.t, and extraFlags goes through e1.b_2.t
        // without the OR. lastFlags is forwarded untouched, so stored 4, 6 and 0 arrive as t(5),
        // t(6) and 0.
        int newFlags1 = e1.b_2.t(this.flags | 1);
        int newFlags2 = e1.b_2.t(this.extraFlags);
        CloseIconAnimator.StyledButton(this.modifier, this.onClick, this.enabled, this.textStyle, this.color,
                this.state, this.item, this.shape, this.border, this.content, composer, newFlags1,
                newFlags2, this.lastFlags);
        return Unit.INSTANCE;
    }
}
