/*
 * Adapts CloseIconAnimator.MessageBar to a two-argument Kotlin function. invoke casts p1 to e1.q_2
 * and passes on the captured state, modifier, text style, and background and content colours held
 * as long values.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentComposableCaller implements Function2 {
    public final q1.p_2 modifier;
    public final x1.h0_2 textStyle;
    public final long backgroundColor;
    public final long contentColor;
    public final b1.y1_2 state;
    public final int flags;

    public ContentComposableCaller(b1.y1_2 state, q1.p_2 modifier, x1.h0_2 textStyle,
                                   long backgroundColor, long contentColor, int flags) {
        this.state = state;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // flags | 1 sets bit 0 whatever was stored, so 6 becomes 7, before e1.b_2.t derives the
        // value MessageBar receives as its last argument.
        int newFlags = e1.b_2.t(this.flags | 1);
        CloseIconAnimator.MessageBar(this.state, this.modifier, this.textStyle, this.backgroundColor,
                this.contentColor, composer, newFlags);
        return Unit.INSTANCE;
    }
}
