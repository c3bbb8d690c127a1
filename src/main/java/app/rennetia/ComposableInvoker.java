/*
 * Adapts CloseIconAnimator.TimedContent to a two-argument Kotlin function, replaying the modifier,
 * enabled flag, timeout and content captured at construction.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
    public final q1.p_2 modifier;
    public final boolean enabled;
    public final long timeoutMillis;
    public final Function0 content;
    public final int flags;

    public ComposableInvoker(q1.p_2 modifier, boolean enabled, long timeoutMillis,
                             Function0 content, int flags) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.timeoutMillis = timeoutMillis;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // Bit 0 is set before the value goes to e1.b_2.t, so stored flags 4 become 5 while 5 stays
        // 5.
        int newFlags = e1.b_2.t(this.flags | 1);
        CloseIconAnimator.TimedContent(this.modifier, this.enabled, this.timeoutMillis, this.content,
                composer, newFlags);
        return Unit.INSTANCE;
    }
}
