/*
 * Repeats a CloseIconAnimator.DismissiblePanel call with the captured modifier, visibility flag,
 * dismiss callback, color, enter spec, exit callback, shape and content. The first argument
 * supplies the composer. The flags passed on are the stored changed value with bit 0 set, run
 * through updateChangedFlags.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.layout.CornerShape;

import app.modifier.Modifier2;

import app.window.Callback;

import app.composable.ComposableLambda;

public final class PanelRenderer implements Function2 {
    public final Modifier2 modifier;
    public final boolean visible;
    public final Function0 onDismiss;
    public final long color;
    public final EnterSpec enterTransition;
    public final Callback exitTransition;
    public final CornerShape shape;
    public final ComposableLambda content;
    /**
     * Bit 0 is forced on in invoke, so a stored 4 becomes 5 before updateChangedFlags.
     */
    public final int changed;

    public PanelRenderer(Modifier2 modifier, boolean visible, Function0 onDismiss, long color, EnterSpec enterTransition, Callback exitTransition, CornerShape shape, ComposableLambda content, int changed) {
        this.modifier = modifier;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.color = color;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.shape = shape;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(this.changed | 1);
        CloseIconAnimator.DismissiblePanel(this.modifier, this.visible, this.onDismiss, this.color, this.enterTransition, this.exitTransition, this.shape, this.content, composer, iT);
        return Unit.INSTANCE;
    }
}
