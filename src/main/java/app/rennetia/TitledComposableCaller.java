/*
 * Adapts CloseIconAnimator.TitledField to a two-argument Kotlin function, replaying the modifier,
 * title string, click handler, i0.p_2 colours and one-argument content captured at construction.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TitledComposableCaller implements Function2 {
    public final String title;
    public final Function0 onClick;
    public final i0.p_2 colors;
    public final Function1 content;
    public final q1.p_2 modifier;
    public final int flags;
    public final int extraFlags;

    public TitledComposableCaller(q1.p_2 modifier, String title, Function0 onClick,
                                  i0.p_2 colors, Function1 content, int flags, int extraFlags) {
        this.modifier = modifier;
        this.title = title;
        this.onClick = onClick;
        this.colors = colors;
        this.content = content;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        e1.q_2 composer = (e1.q_2) p1;
        // flags is ORed with 1 before e1.b_2.t, so 2 becomes 3; extraFlags is forwarded unchanged.
        int newFlags = e1.b_2.t(this.flags | 1);
        CloseIconAnimator.TitledField(this.modifier, this.title, this.onClick, this.colors, this.content,
                composer, newFlags, this.extraFlags);
        return Unit.INSTANCE;
    }
}
