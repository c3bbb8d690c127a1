/*
 * Two-argument Kotlin function backing two composable calls, chosen by which constructor ran. Mode
 * 0 holds a String and a z2.n0_2 and calls CloseIconAnimator.LabelText. Mode 1 holds a Function0
 * and an m1.m and calls ItemEditorKt.EditorPanel. label and style are typed Object so that one
 * pair of fields serves both modes, and invoke casts them back by mode.
 */
package app.rennetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.cache.pagestate.ItemEditorKt;

public final class ModeComposableCaller implements Function2 {
    public final Object label;
    public final Object style;
    public final boolean enabled;
    public final q1.p_2 modifier;
    public final int flags;
    public final int mode;

    public ModeComposableCaller(q1.p_2 modifier, boolean enabled, String label,
                                z2.n0_2 style, int unused, int flags) {
        this.mode = 0;
        this.modifier = modifier;
        this.enabled = enabled;
        this.label = label;
        this.style = style;
        this.flags = flags;
    }

    public ModeComposableCaller(q1.p_2 modifier, boolean enabled, Function0 label,
                                m1.m style, int flags) {
        this.mode = 1;
        this.modifier = modifier;
        this.enabled = enabled;
        this.label = label;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                String label = (String) this.label;
                z2.n0_2 style = (z2.n0_2) this.style;
                e1.q_2 composer = (e1.q_2) p1;
                // Mode 0 always passes e1.b_2.t(1) and hands the stored flags through as the last
                // argument. Mode 1 below instead sets bit 0 of flags and passes only the derived
                // value.
                int newFlags = e1.b_2.t(1);
                CloseIconAnimator.LabelText(this.modifier, this.enabled, label, style, composer, newFlags, this.flags);
                return Unit.INSTANCE;
            default:
                Function0 labelFunc = (Function0) this.label;
                m1.m styleLambda = (m1.m) this.style;
                e1.q_2 composer2 = (e1.q_2) p1;
                int newFlags2 = e1.b_2.t(this.flags | 1);
                ItemEditorKt.EditorPanel(this.modifier, this.enabled, labelFunc, styleLambda, composer2, newFlags2);
                return Unit.INSTANCE;
        }
    }
}
