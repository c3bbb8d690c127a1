/*
 * Two-argument Kotlin function serving two composables, with its mode set by which constructor
 * ran. Mode 0 stores a WidgetConfig, an s0.a_2, a b1.g_2 and a Triple, and calls
 * CloseIconAnimator.WidgetPreview. Mode 1 stores two cf.d_2 values, a String and a Function1, and
 * calls RenneTiaSettingsKt.AnimatedPanelContent. item, layout, label and action are typed Object
 * so both modes share them, and invoke casts each back by mode.
 */
package app.rennetia;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.model.WidgetConfig;
import floatingpanel.RenneTiaSettingsKt;

public final class TwoModeComposableCaller implements Function2 {
    public final q1.p_2 modifier;
    /**
     * Holds a WidgetConfig in mode 0 and a cf.d_2 in mode 1; layout, label and action likewise
     * hold the types their constructor takes, and the casts in invoke depend on that.
     */
    public final Object item;
    public final Object layout;
    public final float size;
    public final Object action;
    public final boolean selected;
    public final Object label;
    public final int flags;
    public final int extraFlags;
    public final int mode;

    public TwoModeComposableCaller(q1.p_2 modifier, WidgetConfig item, float size, boolean selected,
                                   s0.a_2 layout, b1.g_2 label, Triple action, int flags, int extraFlags) {
        this.mode = 0;
        this.modifier = modifier;
        this.item = item;
        this.size = size;
        this.selected = selected;
        this.layout = layout;
        this.label = label;
        this.action = action;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * The argument order differs from the mode-0 constructor: both lists come before label, and
     * selected comes before size.
     */
    public TwoModeComposableCaller(q1.p_2 modifier, cf.d_2 item, cf.d_2 layout,
                                   String label, boolean selected, float size, Function1 action,
                                   int flags, int extraFlags) {
        this.mode = 1;
        this.modifier = modifier;
        this.item = item;
        this.layout = layout;
        this.label = label;
        this.selected = selected;
        this.size = size;
        this.action = action;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.mode) {
            case 0:
                WidgetConfig item = (WidgetConfig) this.item;
                s0.a_2 layout = (s0.a_2) this.layout;
                b1.g_2 label = (b1.g_2) this.label;
                Triple action = (Triple) this.action;
                e1.q_2 composer = (e1.q_2) p1;
                // Both modes set bit 0 of flags before e1.b_2.t and pass extraFlags through
                // unchanged, so stored 0 reaches the callee as t(1).
                int newFlags = e1.b_2.t(this.flags | 1);
                CloseIconAnimator.WidgetPreview(this.modifier, item, this.size, this.selected, layout, label,
                        action, composer, newFlags, this.extraFlags);
                return Unit.INSTANCE;
            default:
                cf.d_2 item2 = (cf.d_2) this.item;
                cf.d_2 layout2 = (cf.d_2) this.layout;
                String label2 = (String) this.label;
                Function1 action2 = (Function1) this.action;
                e1.q_2 composer2 = (e1.q_2) p1;
                int newFlags2 = e1.b_2.t(this.flags | 1);
                RenneTiaSettingsKt.AnimatedPanelContent(this.modifier, item2, layout2, label2,
                        this.selected, this.size, action2, composer2, newFlags2, this.extraFlags);
                return Unit.INSTANCE;
        }
    }
}
