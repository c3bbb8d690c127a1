/*
 * Adapts CloseIconAnimator.FilledButton to a two-argument Kotlin function. It replays the
 * modifier, click handler, enabled flag, text style, colour, shape and three-argument content
 * lambda in the order FilledButton expects.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ShapedComposableCaller implements Function2 {
    public final Function0 onClick;
    public final boolean enabled;
    public final long color;
    public final Function3 content;
    public final m0.p0_2 shape;
    public final x1.h0_2 textStyle;
    public final q1.p_2 modifier;
    public final int flags;
    public final int extraFlags;

    public ShapedComposableCaller(q1.p_2 modifier, Function0 onClick, boolean enabled,
                                  x1.h0_2 textStyle, long color, m0.p0_2 shape, Function3 content,
                                  int flags, int extraFlags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.color = color;
        this.shape = shape;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // Only flags is ORed with 1 and run through e1.b_2.t, while extraFlags is forwarded as
        // stored. A stored pair of 0 and 2 therefore reaches FilledButton as t(1) and 2.
        int newFlags = e1.b_2.t(this.flags | 1);
        CloseIconAnimator.FilledButton(this.modifier, this.onClick, this.enabled, this.textStyle, this.color,
                this.shape, this.content, composer, newFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
