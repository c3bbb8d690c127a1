/*
 * Repeats a CloseIconAnimator.ToggleContent call with the captured modifier, click callback,
 * enabled switch, color and content lambda, taking the composer from the first argument. The flags
 * come from changed with bit 0 forced on, run through updateChangedFlags. defaultFlags is passed
 * unchanged after them.
 */
package app.rennetia;

import app.runtime.ComposeNodeHelper;
import app.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.composable.ComposableLambda;

import app.modifier.Modifier2;

public final class ToggleRenderer implements Function2 {
    public final Modifier2 modifier;
    public final Function0 onClick;
    public final boolean enabled;
    public final long color;
    public final ComposableLambda content;
    public final int changed;
    public final int defaultFlags;

    public ToggleRenderer(Modifier2 modifier, Function0 onClick, boolean enabled, long color, ComposableLambda content, int changed, int defaultFlags) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.color = color;
        this.content = content;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int iT = ComposeNodeHelper.updateChangedFlags(this.changed | 1);
        CloseIconAnimator.ToggleContent(this.modifier, this.onClick, this.enabled, this.color, this.content, composer, iT, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
